package com.evvalio.matheditor;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    KeyboardActivity activity;

    public ItemClickListener(KeyboardActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        try {
            TokenTextView t = (TokenTextView) view;
            this.activity.onBlockItemClick(t.kind, (MathBlockView) t.owner);
        } catch (Throwable th) {
        }
    }
}
