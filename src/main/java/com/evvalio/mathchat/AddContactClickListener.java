package com.evvalio.mathchat;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the contact screen: shows the progress, holds the button until the lookup answers and
 * looks up the typed user ID.
 */
public class AddContactClickListener extends FormOkListener<AddContactActivity> {
	public AddContactClickListener(AddContactActivity activity, EditText edit, ProgressBar progress, Button okButton, TextView resultText) {
		// The arguments go to FormOkListener in the same order it takes them.
		super(activity, edit, progress, okButton, resultText);
	}

	void submit(String typed) {
		// The activity is passed twice: as the form and as the context argument.
		activity.lookupContact(typed, activity);
	}
}
