/*
 * Hands the typed name and the selected formula view to the activity's saveQuestionAsImage, which
 * does the export.
 */
package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Exports the selected formula post under the typed file name.
 */
public class InputOkListener implements DialogInterface.OnClickListener {
    QuestionActivity activity;
    EditText userInput;
    QuestionView questionView;

    InputOkListener(QuestionActivity activity, EditText userInput, QuestionView questionView) {
        this.activity = activity;
        this.userInput = userInput;
        this.questionView = questionView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is not trimmed, so the date and time that InputShowListener put in, or what the
        // user typed over it, is used as it stands.
        activity.saveQuestionAsImage(userInput.getText().toString(), false, questionView);
    }
}
