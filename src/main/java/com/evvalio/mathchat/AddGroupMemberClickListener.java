package com.evvalio.mathchat;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * OK on the add member screen: shows the progress, holds the button until the server answers and
 * adds the typed user ID to the group.
 */
public class AddGroupMemberClickListener extends FormOkListener<AddGroupMemberActivity> {
	/**
	 * This constructor takes resultText before progress and button, and reorders them for
	 * FormOkListener.
	 */
	public AddGroupMemberClickListener(AddGroupMemberActivity activity, EditText edit, TextView resultText, ProgressBar progress, Button okButton) {
		super(activity, edit, progress, okButton, resultText);
	}

	void submit(String typed) {
		activity.addMember(typed, activity);
	}
}
