package ui;

import android.view.View;
import android.widget.Button;

import com.evvalio.precalc.CalcActivity;

/**
 * Hands every click on a calculator key to CalcActivity.handleButton.
 */
public class ButtonClickListener implements View.OnClickListener {
    final CalcActivity activity;

    public ButtonClickListener(CalcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only Buttons may get this listener; any other view throws ClassCastException here.
        activity.handleButton((Button) v);
    }
}
