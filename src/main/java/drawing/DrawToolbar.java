package drawing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.equation.BaseEquationActivity;

/**
 * A wrapping row of draw tool buttons (picture above label) added to a target layout.
 */
public abstract class DrawToolbar {
    public static boolean dialogMode = false;
    /**
     * The state is static, so there is one toolbar at a time, and setup must run before addButton.
     */
    static BaseEquationActivity activity;
    static LinearLayout target;
    static LinearLayout row;
    static int maxWidth;
    static int rowWidth;

    public static void setup(BaseEquationActivity a, LinearLayout layout, int width) {
        activity = a;
        target = layout;
        maxWidth = width;
        // A null row makes the next button start a fresh row in the new target.
        row = null;
    }

    /** Each button takes a fifth of the width; a full row starts a new one. */
    public static void addButton(int drawableId, String label, int viewId, View.OnClickListener listener) {
        // Integer division: width 500 gives 100-pixel buttons, five to a row, and the sixth starts
        // a new row; width 503 still fits five.
        int size = maxWidth / 5;
        if (row == null || rowWidth + size > maxWidth) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            target.addView(row);
            rowWidth = 0;
        }
        TextView button = new TextView(activity);
        button.setId(viewId);
        button.setText(label);
        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowWidth += size;
    }
}
