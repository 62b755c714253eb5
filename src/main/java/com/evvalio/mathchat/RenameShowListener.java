package com.evvalio.mathchat;

import android.app.Activity;
import android.widget.EditText;

/** Shows a name dialog, as AddDialogShowListener. */
public class RenameShowListener extends AddDialogShowListener {

    public RenameShowListener(Activity activity, EditText input) {
        // Adds nothing; a separate type for the rename dialog's show.
        super(activity, input);
    }
}
