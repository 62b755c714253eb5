package com.evvalio.mathchat;

import android.app.Activity;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * Renames the group in RenameGroupActivity.savedName on the server and in the database; the
 * screen then holds the new name.
 */
public class RenameGroupTask extends FormTask<RenameGroupActivity> {
	public RenameGroupTask(RenameGroupActivity activity, String newName, Activity context) {
		super(activity, newName, context);
	}

	ServerResponse send() {
		// savedName still holds the old name here; it changes only after success.
		return ServerApi.renameGroup(activity.userName, activity.userId, RenameGroupActivity.savedName, entry);
	}

	String outcome(boolean success) {
		if (success) {
			// The database is renamed from the old name before savedName takes the new one. In the
			// other order, the lookup would use the new name.
			ChatDatabase.getInstance(context).renameGroup(RenameGroupActivity.savedName, entry);
			RenameGroupActivity.savedName = entry;
			return "Group is renamed to " + entry;
		}
		return "Group could not be renamed to " + entry;
	}
}
