package com.evvalio.mathchat;

import android.app.Activity;
import android.widget.EditText;

public class RenameTopicShowListener extends AddDialogShowListener {

    public RenameTopicShowListener(Activity activity, EditText input) {
        super(activity, input);
    }
}
