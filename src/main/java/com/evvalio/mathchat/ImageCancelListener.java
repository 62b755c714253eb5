/*
 * Closes the picture dialog and clears all three waiting flags, so ImageConfirmListener treats the
 * next confirmed picture as a new question.
 */
package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel on the picked picture: nothing is sent.
 */
public class ImageCancelListener implements View.OnClickListener {
    QuestionActivity activity;
    AlertDialog dialog;

    ImageCancelListener(QuestionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Each flag is cleared because the cancel ends whichever send was pending.
        activity.awaitingImageSave = false;
        activity.awaitingAnswer = false;
        activity.awaitingComment = false;
    }
}
