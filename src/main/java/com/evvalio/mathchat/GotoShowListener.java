package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The id field takes the focus when the dialog shows.
 */
public class GotoShowListener implements DialogInterface.OnShowListener {
    EditText userInput;

    GotoShowListener(QuestionActivity activity, EditText userInput) {
        this.userInput = userInput;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Done in onShow, once the dialog's window exists, so the field can take focus.
        userInput.requestFocus();
    }
}
