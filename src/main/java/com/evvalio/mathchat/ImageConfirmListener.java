package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * OK on the picked picture: sends it as the answer, comment or edit it was picked for; a new
 * question's picture first gets its topic.
 */
public class ImageConfirmListener implements View.OnClickListener {
    QuestionActivity activity;
    Bitmap bitmap;
    AlertDialog dialog;

    ImageConfirmListener(QuestionActivity activity, Bitmap bitmap, AlertDialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; any transparency in the picture is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Any flag set means an edit, answer or comment; with none, it is a new question and needs
        // a topic first.
        if (activity.awaitingImageSave || activity.awaitingAnswer || activity.awaitingComment) {
            // Topic index 0: only new questions choose one.
            activity.handleImageResult(out.toByteArray(), 0, 0);
        } else {
            activity.showTopicChooserForBytes(out.toByteArray());
        }
    }
}
