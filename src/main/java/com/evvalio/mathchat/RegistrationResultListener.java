/*
 * Handles the button of the registration result dialog: the dialog is dismissed first and then
 * RegisterActivity is finished, whatever the result was.
 */
package com.evvalio.mathchat;

import android.content.DialogInterface;

/**
 * OK on the registration result closes the screen.
 */
public class RegistrationResultListener implements DialogInterface.OnClickListener {
    RegisterActivity activity;

    RegistrationResultListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
