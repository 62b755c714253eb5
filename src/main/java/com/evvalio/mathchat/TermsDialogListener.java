package com.evvalio.mathchat;

import android.content.DialogInterface;

/**
 * OK on the Terms of Service dialog closes it and stays on the form.
 */
public class TermsDialogListener implements DialogInterface.OnClickListener {
    RegisterActivity activity;

    TermsDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes. Unlike the registration result, the screen is not finished.
        dialog.dismiss();
    }
}
