package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import app.database.ChatDatabase;

/**
 * The saved list's delete button: removes the selected equations.
 */
public class DeleteClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public DeleteClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout chatList = (LinearLayout) activity.findViewById(R.id.chatlist);
        for (int i = 0; i < chatList.getChildCount(); i++) {
            View view = chatList.getChildAt(i);
            if (view instanceof EquationView && ((EquationView) view).selected) {
                ChatDatabase.getInstance(activity).deleteSavedMessage(((EquationView) view).equation);
            }
        }
        activity.refreshList();
    }
}
