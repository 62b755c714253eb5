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
 * Renames the group in RenameGroupActivity.savedName on the server and in the database; the
 * screen then holds the new name.
 */
public class RenameGroupTask extends AsyncTask<Void, Void, ServerResponse> {
	RenameGroupActivity activity;
	String newName;
	Activity context;

	public RenameGroupTask(RenameGroupActivity activity, String newName, Activity context) {
		this.activity = activity;
		this.newName = newName;
		this.context = context;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.renameGroup(activity.userName, activity.userId, RenameGroupActivity.savedName, newName);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
		activity.findViewById(R.id.okButton).setEnabled(true);
		TextView resultText = (TextView) activity.findViewById(R.id.resultText);
		if (response.status == ResponseCode.SUCCESS) {
			ChatDatabase.getInstance(context).renameGroup(RenameGroupActivity.savedName, newName);
			RenameGroupActivity.savedName = newName;
			resultText.setText("Group is renamed to " + newName);
		} else {
			resultText.setText("Group could not be renamed to " + newName);
		}
	}
}
