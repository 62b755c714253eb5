package com.evvalio.mathchat;

import android.view.View;

/**
 * A tap on the help text, which names the Terms of Service, shows them.
 */
public class HelpTextClickListener implements View.OnClickListener {
    RegisterActivity activity;

    HelpTextClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The whole help text is the tap target, not only the Terms words.
        activity.showTermsDialog();
    }
}
