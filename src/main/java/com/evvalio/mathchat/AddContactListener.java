package com.evvalio.mathchat;

import android.content.Intent;
import android.view.View;

/**
 * The admin's add button on the group screen: opens the add member screen for this group; the
 * group screen is redrawn when it returns.
 */
public class AddContactListener implements View.OnClickListener {
	GroupActivity activity;

	public AddContactListener(GroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The group name travels through a static field, so it must be set before the new screen
		// starts.
		AddGroupMemberActivity.sharedName = GroupActivity.groupName;
		// Request code 0.
		activity.startActivityForResult(new Intent(activity, AddGroupMemberActivity.class), 0);
	}
}
