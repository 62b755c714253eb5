/*
 * Moves the page ten entries further toward the older equations and redraws it.
 */
package com.evvalio.mathchat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Show Older: the ten older equations.
 */
public class ShowOlderListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public ShowOlderListener(SavedMessageActivity activity, ScrollView scrollView) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No bound is checked here; refreshList is left to use the new firstIndex and preferNewer.
        activity.firstIndex += 10;
        activity.preferNewer = true;
        activity.refreshList();
    }
}
