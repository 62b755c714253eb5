package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A member row held down for the long-press time opens the member menu beside it; a lift or a
 * scroll before that cancels it.
 */
public class MemberTouchListener implements View.OnTouchListener {
	GroupActivity activity;
	Runnable pending;

	public MemberTouchListener(GroupActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(final View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final float x = event.getX();
				final float y = event.getY();
				// A new runnable per press; x and y are kept so the menu opens where the finger
				// went down.
				pending = new Runnable() {
					public void run() {
						activity.showLongPressMenu(v, x, y);
					}
				};
				activity.handler.postDelayed(pending, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A scroll taken over by the parent arrives as ACTION_CANCEL and also drops the
				// pending menu.
				activity.handler.removeCallbacks(pending);
				break;
		}
		return true;
	}
}
