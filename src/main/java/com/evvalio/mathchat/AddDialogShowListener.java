package com.evvalio.mathchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Shows a name dialog built on textinputdialog with its first field only (the other rows of
 * the layout serve the LaTeX dialogs) and puts the cursor in that field.
 */
public class AddDialogShowListener implements DialogInterface.OnShowListener {
    EditText input;

    public AddDialogShowListener(Activity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // These are the second and third field rows with their labels and copy buttons; GONE also
        // frees their space, unlike INVISIBLE.
        int[] unused = {R.id.copyBut1, R.id.textView2, R.id.editTextDialogUserInput2, R.id.copyBut2,
                R.id.textView3, R.id.editTextDialogUserInput3, R.id.copyBut3};
        for (int id : unused) {
            ((Dialog) dialog).findViewById(id).setVisibility(View.GONE);
        }
        // onShow runs after the views exist, so the lookups above find them and focus can be
        // taken.
        input.requestFocus();
    }
}
