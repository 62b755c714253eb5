package com.evvalio.mathchat;

import android.app.Activity;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * Creates the group on the server, with this user as its admin, and saves it; a name already taken
 * is refused.
 */
public class AddGroupTask extends FormTask<AddGroupActivity> {
	public AddGroupTask(AddGroupActivity activity, String groupName, Activity context) {
		super(activity, groupName, context);
	}

	ServerResponse send() {
		// entry is the typed group name.
		return ServerApi.addGroup(activity.userName, activity.userId, entry);
	}

	String outcome(boolean success) {
		if (success) {
			// The group is stored with this user as admin only after the server accepted the name;
			// a taken name stores nothing.
			ChatDatabase.getInstance(context).addGroup(entry, activity.userName);
			return "Group " + entry + " is created";
		}
		return "Group " + entry + " could not be created";
	}
}
