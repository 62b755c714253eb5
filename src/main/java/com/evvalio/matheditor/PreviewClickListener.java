package com.evvalio.matheditor;

import android.view.View;

public class PreviewClickListener implements View.OnClickListener {
    KeyboardActivity activity;

    @Override
    public void onClick(View view) {
        try {
            if (view instanceof ExpressionView) {
                this.activity.showExpressionItems(((ExpressionView) view).layout.items);
            }
        } catch (Throwable th) {
        }
    }
}
