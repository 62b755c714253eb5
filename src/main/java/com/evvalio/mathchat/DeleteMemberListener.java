package com.evvalio.mathchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

/**
 * "Delete member" in the member menu: removes the long-pressed member from the group on the server
 * and reloads the group.
 */
public class DeleteMemberListener implements View.OnClickListener {
	GroupActivity activity;

	public DeleteMemberListener(GroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String member = ((TextView) activity.longPressedView).getText().toString();
		activity.hideLongPressMenu();
		activity.longPressedView = null;
		new AsyncTask<Void, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(Void... params) {
				return ServerApi.deleteGroupMember(activity.userId, activity.membership.userId, GroupActivity.groupName, member);
			}

			@Override
			protected void onPostExecute(ServerResponse response) {
				if (response.status == ResponseCode.SUCCESS)
					GroupActivity.loadGroupInfo(activity, GroupActivity.groupName);
				else
					Toast.makeText(activity, "Failed Please try again", Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}
