package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import app.database.ChatDatabase;

/**
 * The saved list's duplicate button: saves each selected equation again as a new entry of its
 * topic.
 */
public class DuplicateClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public DuplicateClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LinearLayout chatList = (LinearLayout) activity.findViewById(R.id.chatlist);
        for (int i = 0; i < chatList.getChildCount(); i++) {
            View view = chatList.getChildAt(i);
            if (view instanceof EquationView && ((EquationView) view).selected) {
                // The shown entry takes the new id; the list is read again below.
                ChatDatabase.getInstance(activity).insertSavedMessage(((EquationView) view).equation);
            }
        }
        activity.refreshList();
    }
}
