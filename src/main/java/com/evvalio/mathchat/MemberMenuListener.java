package com.evvalio.mathchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import server.ResponseCode;
import server.ServerResponse;

/**
 * An entry of the member menu: closes the menu, sends its call on the long-pressed member to the
 * server and reloads the group.
 */
public abstract class MemberMenuListener implements View.OnClickListener {
	GroupActivity activity;

	MemberMenuListener(GroupActivity activity) {
		this.activity = activity;
	}

	abstract ServerResponse send(String member);

	public void onClick(View v) {
		// Read before the menu is hidden and the view cleared; final so the background call can
		// use it.
		final String member = ((TextView) activity.longPressedView).getText().toString();
		activity.hideLongPressMenu();
		activity.longPressedView = null;
		new AsyncTask<Void, Void, ServerResponse>() {
			@Override
			protected ServerResponse doInBackground(Void... params) {
				return send(member);
			}

			@Override
			protected void onPostExecute(ServerResponse response) {
				// Only SUCCESS reloads the group; any other status shows the toast and leaves the
				// list as it is.
				if (response.status == ResponseCode.SUCCESS)
					GroupActivity.loadGroupInfo(activity, GroupActivity.groupName);
				else
					Toast.makeText(activity, "Failed Please try again", Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}
