package com.evvalio.mathchat;

import android.content.DialogInterface;

/**
 * Cancel closes the dialog and does nothing else.
 */
public class InputCancelListener implements DialogInterface.OnClickListener {
    InputCancelListener(QuestionActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel also fires the dialog's cancel listener, unlike dismiss.
        dialog.cancel();
    }
}
