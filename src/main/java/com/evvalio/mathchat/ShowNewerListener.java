package com.evvalio.mathchat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Show Newer: the ten newer equations, scrolled to the last of them, next to the page left.
 */
public class ShowNewerListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public ShowNewerListener(SavedMessageActivity activity, ScrollView scrollView) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The page being left becomes the anchor. For example, firstIndex 20 becomes 10 with
        // anchor 20.
        activity.anchorIndex = activity.firstIndex;
        activity.firstIndex -= 10;
        activity.preferNewer = false;
        activity.refreshList();
    }
}
