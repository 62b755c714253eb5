package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the new group screen: shows the progress, holds the button until the server answers and
 * creates the group under the typed name.
 */
public class AddGroupClickListener implements View.OnClickListener {
	AddGroupActivity activity;
	EditText edit;
	TextView resultText;
	ProgressBar progress;
	Button okButton;

	public AddGroupClickListener(AddGroupActivity activity, EditText edit, TextView resultText, ProgressBar progress, Button okButton) {
		this.activity = activity;
		this.edit = edit;
		this.resultText = resultText;
		this.progress = progress;
		this.okButton = okButton;
	}

	public void onClick(View v) {
		resultText.setText("");
		progress.setVisibility(View.VISIBLE);
		okButton.setEnabled(false);
		activity.createGroup(edit.getText().toString().trim(), activity);
	}
}
