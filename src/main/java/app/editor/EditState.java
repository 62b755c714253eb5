/*
 * Holds edit state: an index starting at -1, a dirty flag, a target activity, and change and error
 * listeners.
 */
package app.editor;

import app.equation.BaseEquationActivity;

public class EditState {
    public int index = -1;
    public Listener onChange;
    public Listener onError;
    public boolean dirty = false;
    public BaseEquationActivity target;
    
    public interface Listener {
        void notify(int index, boolean state);
    }
}
