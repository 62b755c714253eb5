/*
 * Shows a bottom-anchored seek bar dialog that edits one of three values live: line thickness by
 * default, the step value when kind is set, or the scale percent when focus is set. Every progress
 * change is applied at once through applyThickness. The positive button applies the final
 * position, and the negative button reapplies the starting value, undoing the live changes.
 */
package com.evvalio.matheditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

public abstract class ThicknessDialogs {

    /**
     * focus is checked first, so with both flags set the scale percent changes, not the step
     * value.
     */
    public static void applyThickness(KeyboardActivity activity, int value, boolean focus, boolean kind) {
        if (!focus) {
            if (!kind) {
                activity.setLineThickness(value);
            } else {
                activity.setStepValue(value);
            }
        } else {
            activity.setScalePercent(value);
        }
    }

    public static void showThicknessDialog(final KeyboardActivity activity, final int current, final boolean focus, final boolean kind) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.linkthickness, null);

        final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.thickness);

        if (focus) {
            TextView title = (TextView) layout.findViewById(R.id.ticknesstitle);
            title.setText(MathApp.encodedStrings[721]);
            seekBar.setProgress(100);
            seekBar.setMax(120);
        }

        // If both flags are set, this title and the maximum of 10 replace the ones set for scale.
        if (kind) {
            TextView title = (TextView) layout.findViewById(R.id.ticknesstitle);
            title.setText(MathApp.encodedStrings[722]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            seekBar.setMax(10);
        }

        // Set after the maximum, so a starting value up to 120 survives in scale mode; the seek
        // bar clamps anything above its maximum.
        seekBar.setProgress(current);
        builder.setPositiveButton(MathApp.encodedStrings[723], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThicknessDialogs.applyThickness(activity, seekBar.getProgress(), focus, kind);
            }
        });
        builder.setNegativeButton(MathApp.encodedStrings[724], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThicknessDialogs.applyThickness(activity, current, focus, kind);
            }
        });
        Dialog d = builder.setView(layout).create();

        Window win = d.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = 80;               // Gravity.BOTTOM
        win.setAttributes(lp);
        d.show();

        // Attached after the initial setProgress, so opening the dialog does not apply a value by
        // itself.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s1, int progress, boolean fromUser) {
                ThicknessDialogs.applyThickness(activity, seekBar.getProgress(), focus, kind);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
    }
}
