/*
 * Shows a message in an OK/Cancel dialog and runs the given callback only when OK is pressed.
 */
package com.evvalio.precalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm an action; the callback runs only when OK is pressed.
 */
public class ConfirmActivity {

    /**
     * The callback run on confirmation.
     */
    public interface CompositeShape {
        void onConfirm();
    }

    public static void confirm(String message, Context context, final CompositeShape callback) {
        // This returns as soon as the dialog is shown, and the callback runs later on the OK
        // press. Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
