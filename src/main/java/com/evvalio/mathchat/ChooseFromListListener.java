package com.evvalio.mathchat;

import android.view.View;

/**
 * "Choose from List" on the add member screen: opens the contact chooser.
 */
public class ChooseFromListListener implements View.OnClickListener {
	AddGroupMemberActivity activity;

	public ChooseFromListListener(AddGroupMemberActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// ContactItemClickListener writes the contact picked there into the user ID field.
		activity.showContactChooser();
	}
}
