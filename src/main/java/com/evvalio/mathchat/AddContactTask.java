package com.evvalio.mathchat;

import android.app.Activity;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * Asks the server for the typed user ID and saves it as a contact when that user exists; the
 * outcome is written under the form.
 */
public class AddContactTask extends FormTask<AddContactActivity> {
	public AddContactTask(AddContactActivity activity, String contactId, Activity context) {
		super(activity, contactId, context);
	}

	ServerResponse send() {
		// entry is the typed user ID.
		return ServerApi.addContact(activity.userName, activity.userId, entry);
	}

	String outcome(boolean success) {
		if (success) {
			// The contact is saved locally only after the server confirms the user; a failure
			// stores nothing.
			ChatDatabase.getInstance(context).addContact(entry);
			return entry + " is added to your contacts";
		}
		return "User ID " + entry + " not found";
	}
}
