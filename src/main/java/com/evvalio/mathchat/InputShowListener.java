package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Date;

/**
 * The export's file name starts as the current date and time, as in the editor's export.
 */
public class InputShowListener implements DialogInterface.OnShowListener {
    QuestionActivity activity;
    EditText userInput;

    InputShowListener(QuestionActivity activity, EditText userInput) {
        this.activity = activity;
        this.userInput = userInput;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Set on each show, so a reopened dialog gets a fresh time and drops the last typed name.
        userInput.setText(activity.dateFormat.format(new Date()));
    }
}
