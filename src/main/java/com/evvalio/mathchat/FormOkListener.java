package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on a contact/group form: clears the outcome, shows the progress, holds the button until the
 * server answers and submits the trimmed typed text.
 */
public abstract class FormOkListener<A> implements View.OnClickListener {
	A activity;
	EditText edit;
	ProgressBar progress;
	Button okButton;
	TextView resultText;

	FormOkListener(A activity, EditText edit, ProgressBar progress, Button okButton, TextView resultText) {
		this.activity = activity;
		this.edit = edit;
		this.progress = progress;
		this.okButton = okButton;
		this.resultText = resultText;
	}

	abstract void submit(String typed);

	public void onClick(View v) {
		resultText.setText("");
		progress.setVisibility(View.VISIBLE);
		// Stays disabled until the server answers, so repeated taps cannot submit the same entry
		// twice.
		okButton.setEnabled(false);
		// A blank field reaches submit as an empty string.
		submit(edit.getText().toString().trim());
	}
}
