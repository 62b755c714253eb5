package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A contact picked in the chooser goes into the user ID field, and the chooser closes.
 */
public class ContactItemClickListener implements View.OnClickListener {
	AddGroupMemberActivity activity;
	AlertDialog dialog;

	public ContactItemClickListener(AddGroupMemberActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		((EditText) activity.findViewById(R.id.userName)).setText(((TextView) v).getText());
		// The chooser closes after one pick.
		dialog.dismiss();
	}
}
