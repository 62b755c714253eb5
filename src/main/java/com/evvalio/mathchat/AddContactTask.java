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
 * Asks the server for the typed user ID and saves it as a contact when that user exists; the
 * outcome is written under the form.
 */
public class AddContactTask extends AsyncTask<Void, Void, ServerResponse> {
	AddContactActivity activity;
	String contactId;
	Activity context;

	public AddContactTask(AddContactActivity activity, String contactId, Activity context) {
		this.activity = activity;
		this.contactId = contactId;
		this.context = context;
	}

	@Override
	protected ServerResponse doInBackground(Void... params) {
		return ServerApi.addContact(activity.userName, activity.userId, contactId);
	}

	@Override
	protected void onPostExecute(ServerResponse response) {
		activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
		activity.findViewById(R.id.okButton).setEnabled(true);
		TextView resultText = (TextView) activity.findViewById(R.id.resultText);
		if (response.status == ResponseCode.SUCCESS) {
			ChatDatabase.getInstance(context).addContact(contactId);
			resultText.setText(contactId + " is added to your contacts");
		} else {
			resultText.setText("User ID " + contactId + " not found");
		}
	}
}
