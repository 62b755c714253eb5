package com.evvalio.mathchat;

import android.os.AsyncTask;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the group's members ('&'-separated) from the server, saves them in place of the stored
 * ones and has the screen redrawn.
 */
public class LoadMembersTask extends AsyncTask<Void, Void, ServerResponse> {
	GroupActivity activity;
	String groupName;

	public LoadMembersTask(GroupActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.getGroupMembers(activity.userId, activity.membership.userId, groupName);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		if (!response.message.equals("ERROR")) {
			List<String> members = new ArrayList<String>();
			// Empty pieces are dropped, so "a&&b&" gives a and b, and an empty reply gives no
			// members.
			for (String member : response.message.split("&")) {
				if (member.length() > 0)
					members.add(member);
			}
			// Replaces the stored list even when it is empty, so a group with no members ends up
			// cleared.
			ChatDatabase.getInstance(activity).setGroupMembers(groupName, members);
			activity.refreshLater();
		}
	}
}
