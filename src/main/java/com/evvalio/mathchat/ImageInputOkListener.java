/*
 * Hands the typed file name and the chosen image post view to the activity's saveImagePostAsFile,
 * which does the saving.
 */
package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the selected image post's picture under the typed file name.
 */
public class ImageInputOkListener implements DialogInterface.OnClickListener {
    QuestionActivity activity;
    EditText userInput;
    ImagePostView imagePostView;

    ImageInputOkListener(QuestionActivity activity, EditText userInput, ImagePostView imagePostView) {
        this.activity = activity;
        this.userInput = userInput;
        this.imagePostView = imagePostView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the go-to dialog, this does not trim the text, so any spaces typed around the
        // name reach saveImagePostAsFile as they are.
        activity.saveImagePostAsFile(userInput.getText().toString(), false, imagePostView);
    }
}
