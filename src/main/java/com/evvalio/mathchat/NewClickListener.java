package com.evvalio.mathchat;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;

import app.editor.EditType;

/**
 * The saved list's notepad button: the editor, on the first selected equation, or on a new one
 * when none is selected.
 */
public class NewClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public NewClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MathApp.settings.mode = EditType.EQN_NEW;
        MathApp.settings.document = null;
        LinearLayout chatList = (LinearLayout) activity.findViewById(R.id.chatlist);
        for (int i = 0; i < chatList.getChildCount(); i++) {
            View view = chatList.getChildAt(i);
            if (view instanceof EquationView && ((EquationView) view).selected) {
                MathApp.settings.mode = EditType.EQN_EDIT;
                MathApp.settings.document = ((EquationView) view).equation;
                break;
            }
        }
        activity.startActivity(new Intent(activity, KeyboardActivity.class));
    }
}
