package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a message selects it or clears its selection; a drag is the list's scroll, which takes
 * the touch away before the lift.
 */
public class ChatMessagesTouchListener implements View.OnTouchListener {
	ChatActivity activity;

	public ChatMessagesTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the lift counts as a tap, so a drag that the scroll takes over selects nothing.
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.chatClick(v);
		// Returning true keeps the gesture with this listener, so ACTION_UP reaches it.
		return true;
	}
}
