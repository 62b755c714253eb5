package com.evvalio.mathchat;

/**
 * Redraws the group screen from the database.
 */
public class RefreshGroupTask implements Runnable {
	GroupActivity activity;

	public RefreshGroupTask(GroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// A Runnable so the redraw can be posted rather than called directly.
		activity.refreshView();
	}
}
