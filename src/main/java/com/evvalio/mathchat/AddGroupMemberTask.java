package com.evvalio.mathchat;

import android.app.Activity;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * Adds the user ID to the group named in AddGroupMemberActivity.sharedName on the server and saves
 * the member.
 */
public class AddGroupMemberTask extends FormTask<AddGroupMemberActivity> {
	public AddGroupMemberTask(AddGroupMemberActivity activity, String memberId, Activity context) {
		super(activity, memberId, context);
	}

	ServerResponse send() {
		// The group comes from the static sharedName, so it must still hold this screen's group
		// when the task runs.
		return ServerApi.addGroupMember(activity.userName, activity.userId, AddGroupMemberActivity.sharedName, entry);
	}

	String outcome(boolean success) {
		if (success) {
			// The member is saved locally only on server success, under the same group name.
			ChatDatabase.getInstance(context).addGroupMember(AddGroupMemberActivity.sharedName, entry);
			return entry + " is added to the group";
		}
		return entry + " could not be added to the group";
	}
}
