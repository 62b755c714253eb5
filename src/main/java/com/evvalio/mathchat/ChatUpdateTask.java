package com.evvalio.mathchat;

/**
 * Rebuilds the chat list from the database on the UI thread, after new messages were stored; the
 * rebuild scrolls to the first unread message or the last one.
 */
public class ChatUpdateTask implements Runnable {
	ChatActivity activity;

	public ChatUpdateTask(ChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// This rebuilds views, so it must run on the UI thread.
		activity.buildChatList();
	}
}
