package com.evvalio.mathchat;

import android.view.View;

/**
 * Go to: asks for a question id.
 */
public class GotoClickListener implements View.OnClickListener {
    QuestionActivity activity;

    GotoClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The passcode dialog serves as the question id prompt here.
        activity.showPasscodeDialog();
    }
}
