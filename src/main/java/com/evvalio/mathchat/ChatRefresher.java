package com.evvalio.mathchat;

import android.os.AsyncTask;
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
	boolean running;

	public ChatRefresher(ChatActivity activity) {
		this.activity = activity;
	}

	public void start() {
		running = true;
		// post, not postDelayed, so the first fetch happens at once.
		activity.handler.post(this);
	}

	public void stop() {
		running = false;
		activity.handler.removeCallbacks(this);
	}

	public void run() {
		// The network call runs off the UI thread; scrolling and re-posting happen back on it.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return receive();
			}

			@Override
			protected void onPostExecute(Boolean received) {
				// stop can come while a fetch is running, and removeCallbacks cannot cancel it.
				// This check keeps a stopped refresher from posting itself again.
				if (!running)
					return;
				if (received)
					activity.postScrollToEnd();
				activity.handler.postDelayed(ChatRefresher.this, PERIOD);
			}
		}.execute();
	}

	/**
	 * Records are id&sender&chat&type&message (Base64), '='-separated; the last id is kept so each
	 * message comes once. True when any message was stored.
	 */
	boolean receive() {
		ChatDatabase db = ChatDatabase.getInstance(activity);
		int last = db.getLastMessageTs();
		ServerResponse response = ServerApi.getMessages(activity.accountName, activity.account.userId, last);
		// ERROR or an empty reply means nothing new; the stored last id stays unchanged.
		if (response.message.equals("ERROR") || response.message.length() == 0)
			return false;
		for (String record : response.message.split("=")) {
			String[] f = record.split("&");
			int id = Integer.parseInt(f[0]);
			db.addMessage(f[2], id, Base64.decode(f[4], Base64.DEFAULT), f[3], f[1]);
			// The highest id becomes the next starting point, even when records arrive out of
			// order.
			if (id > last)
				last = id;
		}
		// The new last id is saved only after every record is stored.
		db.setLastMessageTs(last);
		return true;
	}
}
