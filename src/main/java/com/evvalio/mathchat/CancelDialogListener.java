package com.evvalio.mathchat;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of a name dialog: closes it, nothing is stored.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel, not dismiss, so the dialog's cancel listener also runs before it closes.
        dialog.cancel();
    }
}
