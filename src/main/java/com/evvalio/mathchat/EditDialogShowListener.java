package com.evvalio.mathchat;

import android.app.Activity;
import android.widget.EditText;

/** Shows a name dialog, as AddDialogShowListener. */
public class EditDialogShowListener extends AddDialogShowListener {

    /**
     * Adds nothing to AddDialogShowListener; only the type differs.
     */
    public EditDialogShowListener(Activity activity, EditText input) {
        super(activity, input);
    }
}
