package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the rename screen: shows the progress, holds the button until the server answers and
 * renames the group to the typed name.
 */
public class RenameClickListener implements View.OnClickListener {
	RenameGroupActivity activity;
	EditText edit;
	ProgressBar progress;
	Button okButton;
	TextView resultText;

	public RenameClickListener(RenameGroupActivity activity, EditText edit, ProgressBar progress, Button okButton, TextView resultText) {
		this.activity = activity;
		this.edit = edit;
		this.progress = progress;
		this.okButton = okButton;
		this.resultText = resultText;
	}

	public void onClick(View v) {
		resultText.setText("");
		progress.setVisibility(View.VISIBLE);
		okButton.setEnabled(false);
		activity.renameGroup(edit.getText().toString().trim(), activity);
	}
}
