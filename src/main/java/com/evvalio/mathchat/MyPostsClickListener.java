package com.evvalio.mathchat;

import android.view.View;

/**
 * Switches between everyone's posts and one's own (userType 1) and lists again from the newest.
 */
public class MyPostsClickListener implements View.OnClickListener {
    QuestionActivity activity;

    MyPostsClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Toggles: 1 lists one's own posts, 0 everyone's.
        int mine = activity.userType == 1 ? 0 : 1;
        if (mine == 1) {
            v.setBackgroundResource(R.drawable.publicposts);
        } else {
            v.setBackgroundColor(UnansweredFilterClickListener.OFF_COLOR);
        }
        // Reset before setSortMode, as before the other full reloads.
        activity.topicsLoaded = false;
        activity.setSortMode(mine);
    }
}
