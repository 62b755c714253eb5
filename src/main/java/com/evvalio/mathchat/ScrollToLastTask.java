package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Scrolls the chat to its end; the scroll view stops at its last line.
 */
public class ScrollToLastTask implements Runnable {
	ScrollView scroll;
	int totalHeight;

	public ScrollToLastTask(ChatActivity activity, ScrollView scroll, int totalHeight) {
		this.scroll = scroll;
		this.totalHeight = totalHeight;
	}

	public void run() {
		// A height past the end is allowed: ScrollView clamps the scroll to its content.
		scroll.scrollTo(0, totalHeight);
	}
}
