/*
 * Holds the settings and state of an editor dialog: its mode, title, message and hint, which of
 * edit, delete and save are allowed, a history list, and the document and activity it works on. It
 * has no behaviour of its own; callers read and set the public fields.
 */
package app.editor;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import app.equation.BaseEquationActivity;

import java.util.List;

public class EditorDialog {
    public AlertDialog dialog;
    public List history;
    public List items;
    public int mode;
    public String title;
    public LinearLayout container;
    public BaseEquationActivity context;
    public String message;
    public String hint;
    public boolean busy = false;
    public int selected = 0;
    public boolean allowEdit;
    public boolean allowDelete;
    public boolean allowSave;
    public boolean cancelable = false;
    public String[] options;
    public Document document;

    /**
     * Leaves dialog, items, container and options null, with busy and cancelable false and
     * selected at 0, for the caller to fill in.
     */
    public EditorDialog(int mode, String title, String message, String hint, boolean allowEdit, boolean allowDelete, boolean allowSave, List history, BaseEquationActivity context, Document document) {
        this.mode = mode;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.allowEdit = allowEdit;
        this.allowDelete = allowDelete;
        this.allowSave = allowSave;
        this.history = history;
        this.context = context;
        this.document = document;
    }
}
