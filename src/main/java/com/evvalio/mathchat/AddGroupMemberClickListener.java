package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the add member screen: shows the progress, holds the button until the server answers and
 * adds the typed user ID to the group.
 */
public class AddGroupMemberClickListener implements View.OnClickListener {
	AddGroupMemberActivity activity;
	EditText edit;
	TextView resultText;
	ProgressBar progress;
	Button okButton;

	public AddGroupMemberClickListener(AddGroupMemberActivity activity, EditText edit, TextView resultText, ProgressBar progress, Button okButton) {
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
		activity.addMember(edit.getText().toString().trim(), activity);
	}
}
