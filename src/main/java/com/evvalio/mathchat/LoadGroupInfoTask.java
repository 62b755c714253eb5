package com.evvalio.mathchat;

import android.os.AsyncTask;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * Fetches the group's admin from the server, saves the group under it and goes on to load the
 * members.
 */
public class LoadGroupInfoTask extends AsyncTask<Void, Void, ServerResponse> {
	GroupActivity activity;
	String groupName;

	public LoadGroupInfoTask(GroupActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.getGroupInfo(activity.userId, activity.membership.userId, groupName);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		// "ERROR" is the failure reply; on it nothing is saved and members are not loaded.
		if (!response.message.equals("ERROR")) {
			ChatDatabase.getInstance(activity).addGroup(groupName, response.message);
			// Members load only after the admin is stored, chaining the two calls.
			GroupActivity.loadMembers(activity, groupName);
		}
	}
}
