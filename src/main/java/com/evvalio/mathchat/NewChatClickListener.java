package com.evvalio.mathchat;

import android.content.Intent;
import android.view.View;

import com.evvalio.matheditor.KeyboardActivity;

/**
 * Opens the editor to write a message into this chat; the editor sends it and stores it, and the
 * chat list shows it when the screen resumes.
 */
public class NewChatClickListener implements View.OnClickListener {
	ChatActivity activity;

	public NewChatClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, KeyboardActivity.class);
		intent.putExtra("name", activity.chatName);
		intent.putExtra("type", activity.chatType);
		// Request code 1001 marks this editor's return in onActivityResult; keep it distinct from
		// the activity's other requests.
		activity.startActivityForResult(intent, 1001);
	}
}
