package com.evvalio.mathchat;

import android.view.View;

/**
 * Skip: leaves the screen without creating a user id.
 */
public class SkipClickListener implements View.OnClickListener {
    RegisterActivity activity;

    SkipClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent; leaving is only finish.
        activity.finish();
    }
}
