package com.evvalio.mathchat;

import android.app.Activity;

/** Cancel of a name dialog, as CancelDialogListener. */
public class RenameTopicCancelListener extends CancelDialogListener {

    public RenameTopicCancelListener(Activity activity) {
        // Adds nothing; a separate type for the topic rename's cancel.
        super(activity);
    }
}
