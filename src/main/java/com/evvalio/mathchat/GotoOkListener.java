package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.evvalio.app.MathApp;

/**
 * Goes to the typed question id: the list is loaded again from that question down. Text that is
 * no number gets the forum's go-to message.
 */
public class GotoOkListener implements DialogInterface.OnClickListener {
    QuestionActivity activity;
    EditText userInput;

    GotoOkListener(QuestionActivity activity, EditText userInput) {
        this.activity = activity;
        this.userInput = userInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Surrounding spaces are allowed; other non-digits, or a value outside int range, go
            // to the catch.
            int id = Integer.parseInt(userInput.getText().toString().trim());
            // Cleared first so the reload does not mix old posts with the new range.
            activity.posts.clear();
            // One past the typed id: typing 120 gives 121, so question 120 itself is reloaded.
            activity.nextQid = id + 1;
            activity.pageStart = 0;
            activity.topicsLoaded = false;
            activity.jumpToQuestion = true;
            activity.renderChat(true);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, MathApp.encodedStrings[87] + userInput.getText(), Toast.LENGTH_LONG).show();
        }
    }
}
