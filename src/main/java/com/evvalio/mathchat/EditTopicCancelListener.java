package com.evvalio.mathchat;

import android.app.Activity;

public class EditTopicCancelListener extends CancelDialogListener {

    public EditTopicCancelListener(Activity activity) {
        super(activity);
    }
}
