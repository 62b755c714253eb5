package com.evvalio.mathchat;

import android.app.Activity;

public class RenameTopicCancelListener extends CancelDialogListener {

    public RenameTopicCancelListener(Activity activity) {
        super(activity);
    }
}
