package app.editor;

import app.equation.BaseEquationActivity;

/**
 * What an input dialog asks for: a title, whether the entry is numeric, and the callback that
 * gets the typed text (as Style.text).
 */
public class InputParams {
    public String title;
    public boolean numeric;
    public BaseEquationActivity activity;
    /**
     * InputDialog calls this without a null check.
     */
    public InputCallback callback;

    public interface InputCallback {
        /**
         * param receives the InputParams that opened the dialog.
         */
        void onInput(Style style, Object param);
    }
}
