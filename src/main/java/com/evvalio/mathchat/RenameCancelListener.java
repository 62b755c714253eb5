package com.evvalio.mathchat;

import android.app.Activity;

/** Cancel of a name dialog, as CancelDialogListener. */
public class RenameCancelListener extends CancelDialogListener {

    public RenameCancelListener(Activity activity) {
        // Adds nothing; a separate type for the rename dialog's cancel.
        super(activity);
    }
}
