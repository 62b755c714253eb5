package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Puts the typing focus in the new formula dialog's text field when it opens.
 */
public class InputDialogShowListener implements DialogInterface.OnShowListener {
    EditText input;

    InputDialogShowListener(FormulaListActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Done in onShow, once the dialog's window exists, so the field can take focus.
        input.requestFocus();
    }
}
