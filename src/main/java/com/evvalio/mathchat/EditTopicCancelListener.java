package com.evvalio.mathchat;

import android.app.Activity;

/** Cancel of a name dialog, as CancelDialogListener. */
public class EditTopicCancelListener extends CancelDialogListener {

    /**
     * Adds nothing to CancelDialogListener; only the type differs.
     */
    public EditTopicCancelListener(Activity activity) {
        super(activity);
    }
}
