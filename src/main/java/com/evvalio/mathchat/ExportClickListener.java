package com.evvalio.mathchat;

import android.view.View;

/**
 * The saved list's export button: asks for the image's file name.
 */
public class ExportClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public ExportClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The rename dialog serves here as the file name prompt.
        activity.showRenameDialog();
    }
}
