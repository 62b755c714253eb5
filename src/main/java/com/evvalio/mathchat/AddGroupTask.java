package com.evvalio.mathchat;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.database.ChatDatabase;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

/**
 * Creates the group on the server, with this user as its admin, and saves it; a name already taken
 * is refused.
 */
public class AddGroupTask extends AsyncTask<Void, Void, ServerResponse> {
	AddGroupActivity activity;
	String groupName;
	Activity context;

	public AddGroupTask(AddGroupActivity activity, String groupName, Activity context) {
		this.activity = activity;
		this.groupName = groupName;
		this.context = context;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.addGroup(activity.userName, activity.userId, groupName);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
		activity.findViewById(R.id.okButton).setEnabled(true);
		TextView resultText = (TextView) activity.findViewById(R.id.resultText);
		if (response.status == ResponseCode.SUCCESS) {
			ChatDatabase.getInstance(context).addGroup(groupName, activity.userName);
			resultText.setText("Group " + groupName + " is created");
		} else {
			resultText.setText("Group " + groupName + " could not be created");
		}
	}
}
