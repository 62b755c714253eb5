package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the contact screen: shows the progress, holds the button until the lookup answers and
 * looks up the typed user ID.
 */
public class AddContactClickListener implements View.OnClickListener {
	AddContactActivity activity;
	EditText edit;
	ProgressBar progress;
	Button okButton;
	TextView resultText;

	public AddContactClickListener(AddContactActivity activity, EditText edit, ProgressBar progress, Button okButton, TextView resultText) {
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
		activity.lookupContact(edit.getText().toString().trim(), activity);
	}
}
