package com.evvalio.mathchat;

import android.app.Activity;

public class RenameCancelListener extends CancelDialogListener {

    public RenameCancelListener(Activity activity) {
        super(activity);
    }
}
