package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the file name dialog: exports the selected equation as an image under the typed name.
 */
public class RenameConfirmListener implements DialogInterface.OnClickListener {
    SavedMessageActivity activity;
    EditText input;

    public RenameConfirmListener(SavedMessageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes false here, where the share button passes true. The typed name is used as given,
        // without trimming.
        activity.saveEquationImage(input.getText().toString(), false);
    }
}
