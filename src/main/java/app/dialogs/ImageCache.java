/*
 * Touch listener for MathView items that scrolls the touched view horizontally as a finger drags.
 * A drag registers once the move, divided by the view's scale, exceeds a fiftieth of the
 * activity's screen width, and the dragged flag then marks the gesture as a drag when the finger
 * lifts.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import app.equation.BaseEquationActivity;
import com.evvalio.guilib.MathView;

public class ImageCache implements View.OnTouchListener {
	MathView touchedView;
	long lastTouchTime;
	boolean dragged = false;
	float lastX, lastY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false for other views so they handle their own touches; for a MathView it
		// consumes every event.
		if (!(v instanceof MathView)) return false;
		MathView view = (MathView) v;
		BaseEquationActivity activity = view.getActivity();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragged) {
				dragged = false;
				touchedView = null;
			} else {
				if (touchedView != null) {
					if (touchedView == v) {
						view.getMathOnClickListener();
					}
				}
				touchedView = null;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!dragged) {
				int x = (int) event.getX();
				event.getY();

				if (touchedView != null) {
					int diff = (int) ((x - lastX) / touchedView.scale);
					if (Math.abs(diff) > activity.screenWidth / 50) {
						touchedView.scrollX -= diff;
						touchedView.invalidate();
						dragged = true;
						lastX = x;
					}
				}
			}
			touchedView = null;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedView = view;
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			lastTouchTime = System.currentTimeMillis();
			dragged = false;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			event.getY();

			if (touchedView != null) {
				// Example: a screen width of 1000 gives a threshold of 20, and a 60 px move at
				// scale 2 yields diff 30, so scrollX drops by 30 and lastX moves on.
				int diff = (int) ((x - lastX) / touchedView.scale);
				if (Math.abs(diff) > activity.screenWidth / 50) {
					touchedView.scrollX -= diff;
					touchedView.invalidate();
					lastX = x;
					dragged = true;
				}
			}
		}
		return true;
	}
}
