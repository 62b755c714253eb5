package com.evvalio.mathchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

/**
 * "Make admin" in the member menu: hands the group's admin role to the long-pressed member on the
 * server (this user stays a member) and reloads the group.
 */
public class MakeAdminListener implements View.OnClickListener {
	GroupActivity activity;

	public MakeAdminListener(GroupActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		final String member = ((TextView) activity.longPressedView).getText().toString();
		activity.hideLongPressMenu();
		activity.longPressedView = null;
		new AsyncTask<Void, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(Void... params) {
				return ServerApi.makeGroupAdmin(activity.userId, activity.membership.userId, GroupActivity.groupName, member);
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
