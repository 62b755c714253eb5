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
 * Adds the user ID to the group named in AddGroupMemberActivity.sharedName on the server and saves
 * the member.
 */
public class AddGroupMemberTask extends AsyncTask<Void, Void, ServerResponse> {
	AddGroupMemberActivity activity;
	String memberId;
	Activity context;

	public AddGroupMemberTask(AddGroupMemberActivity activity, String memberId, Activity context) {
		this.activity = activity;
		this.memberId = memberId;
		this.context = context;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.addGroupMember(activity.userName, activity.userId, AddGroupMemberActivity.sharedName, memberId);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
		activity.findViewById(R.id.okButton).setEnabled(true);
		TextView resultText = (TextView) activity.findViewById(R.id.resultText);
		if (response.status == ResponseCode.SUCCESS) {
			ChatDatabase.getInstance(context).addGroupMember(AddGroupMemberActivity.sharedName, memberId);
			resultText.setText(memberId + " is added to the group");
		} else {
			resultText.setText(memberId + " could not be added to the group");
		}
	}
}
