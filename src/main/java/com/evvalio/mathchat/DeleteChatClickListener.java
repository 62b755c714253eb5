/*
 * Deletes the selected messages of the open chat. It walks the chat list's child views, deletes
 * each selected message from the database under the chat's name and type, and then rebuilds the
 * list.
 */
package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import app.database.ChatDatabase;

/**
 * Deletes the selected messages of the chat from the database and rebuilds the list.
 */
public class DeleteChatClickListener implements View.OnClickListener {
	ChatActivity activity;

	public DeleteChatClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LinearLayout chatlist = (LinearLayout) activity.findViewById(R.id.chatlist);
		for (int i = 0; i < chatlist.getChildCount(); i++) {
			// Other kinds of children are skipped before the cast.
			if (chatlist.getChildAt(i) instanceof ChatMessageView) {
				ChatMessageView view = (ChatMessageView) chatlist.getChildAt(i);
				if (view.selected)
					ChatDatabase.getInstance(activity).deleteMessage(activity.chatName, activity.chatType, view.message);
			}
		}
		// The list is rebuilt once, after the loop, so the deleted messages drop out.
		activity.buildChatList();
	}
}
