package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Submit: an empty name gets the screen's prompt in the result line; any other name is sent for
 * registration while the progress bar shows and the button is disabled.
 */
public class SubmitClickListener implements View.OnClickListener {
    RegisterActivity activity;
    EditText userName;
    ProgressBar progress;
    Button okButton;
    TextView resultText;

    SubmitClickListener(RegisterActivity activity, EditText userName, ProgressBar progress, Button okButton,
            TextView resultText) {
        this.activity = activity;
        this.userName = userName;
        this.progress = progress;
        this.okButton = okButton;
        this.resultText = resultText;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so spaces alone count as empty, as RegisterTask trims the name too.
        if (userName.getText().toString().trim().equals("")) {
            resultText.setText("Please Create User ID");
            return;
        }
        // An earlier message is cleared before sending.
        resultText.setText("");
        progress.setVisibility(View.VISIBLE);
        // RegisterTask's onPostExecute enables the button again, so one tap sends one request.
        okButton.setEnabled(false);
        activity.submitRegistration(activity);
    }
}
