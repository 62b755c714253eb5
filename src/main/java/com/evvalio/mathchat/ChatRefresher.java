package com.evvalio.mathchat;

import android.util.Base64;

import app.database.ChatDatabase;
import server.ServerApi;
import server.ServerResponse;

/**
 * While the chat screen is shown, fetches the messages sent to this user at once and then every
 * ten seconds, stores them under their chats and has the list rebuilt when any came.
 */
public class ChatRefresher implements Runnable {
	static final long PERIOD = 10000;
	ChatActivity activity;
	volatile boolean running;
	Thread thread;

	public ChatRefresher(ChatActivity activity) {
		this.activity = activity;
	}

	public void start() {
		running = true;
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		running = false;
		thread.interrupt();
	}

	public void run() {
		while (running) {
			if (receive() && running)
				activity.postScrollToEnd();
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Records are id&sender&chat&type&message (Base64), '='-separated; the last id is kept so each
	 * message comes once. True when any message was stored.
	 */
	boolean receive() {
		ChatDatabase db = ChatDatabase.getInstance(activity);
		int last = db.getLastMessageTs();
		ServerResponse response = ServerApi.getMessages(activity.accountName, activity.account.userId, last);
		if (response.message.equals("ERROR") || response.message.length() == 0)
			return false;
		for (String record : response.message.split("=")) {
			String[] f = record.split("&");
			int id = Integer.parseInt(f[0]);
			db.addMessage(f[2], id, Base64.decode(f[4], Base64.DEFAULT), f[3], f[1]);
			if (id > last)
				last = id;
		}
		db.setLastMessageTs(last);
		return true;
	}
}
