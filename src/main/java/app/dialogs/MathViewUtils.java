package app.dialogs;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.equation.BaseEquationActivity;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;

/**
 * Handling of a formula wider than the view it is shown in.
 */
public abstract class MathViewUtils {

	/**
	 * With fit the view scales the formula down to its width; otherwise a hint line is added to the
	 * column above the view, which then scrolls sideways by dragging.
	 */
	public static void handleOverflow(MathView view, LinearLayout column, int leftMargin, int width, BaseEquationActivity activity, boolean fit) {
		// Applied before the early return, so a fitting view also has its scaling set.
		view.setScaleToFit(fit);
		if (fit) {
			return;
		}
		TextView hint = new TextView(activity);
		hint.setText(R.string.scroll_hint);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		hint.setTextColor(Color.DKGRAY);
		hint.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = leftMargin;
		// The hint goes to the current end of the column, so the caller adds the view after this
		// call for the hint to sit above it.
		column.addView(hint, params);
	}
}
