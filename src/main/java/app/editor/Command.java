/*
 * Holds one command entry: the owning activity, a name, a label, an arbitrary value and an integer
 * kind, plus an optional Callback that receives an object through apply.
 */
package app.editor;

import app.equation.BaseEquationActivity;

public class Command {
    public BaseEquationActivity owner;
    public String name;
    public String label;
    public Object value;
    public int kind;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public Callback callback;

    public Command(BaseEquationActivity owner, String name, String label, Object value, int kind) {
        this.owner = owner;
        this.name = name;
        this.label = label;
        this.value = value;
        this.kind = kind;
    }

    public interface Callback {
        void apply(Object obj);
    }
}
