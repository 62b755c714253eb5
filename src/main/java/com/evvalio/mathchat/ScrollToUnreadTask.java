package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Scrolls the chat so that the first unread message, which ends at totalHeight, ends at the bottom
 * of the view.
 */
public class ScrollToUnreadTask extends ScrollToLastTask {
	public ScrollToUnreadTask(ChatActivity activity, ScrollView scroll, int totalHeight) {
		super(activity, scroll, totalHeight);
	}

	public void run() {
		// For example, a message ending at 2000 in a view 800 high gives a scroll of 1200.
		scroll.scrollTo(0, totalHeight - scroll.getHeight());
	}
}
