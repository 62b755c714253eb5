package com.evvalio.mathchat;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the new group screen: shows the progress, holds the button until the server answers and
 * creates the group under the typed name.
 */
public class AddGroupClickListener extends FormOkListener<AddGroupActivity> {
	/**
	 * This constructor takes resultText before progress and button, and reorders them for
	 * FormOkListener.
	 */
	public AddGroupClickListener(AddGroupActivity activity, EditText edit, TextView resultText, ProgressBar progress, Button okButton) {
		super(activity, edit, progress, okButton, resultText);
	}

	void submit(String typed) {
		activity.createGroup(typed, activity);
	}
}
