package com.evvalio.mathchat;

import android.content.DialogInterface;

/**
 * Cancel in the new formula dialog.
 */
public class InputDialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * The activity is taken but not kept; cancel only dismisses the dialog and adds no formula.
     */
    InputDialogCancelListener(FormulaListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
