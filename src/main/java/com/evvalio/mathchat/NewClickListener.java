package com.evvalio.mathchat;

import android.content.Intent;
import android.view.View;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;

import app.editor.EditType;
import app.editor.PageLayout;

import java.util.List;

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
        // Only the first selected equation is opened. With none selected, document is cleared so
        // an earlier equation is not edited again.
        List<PageLayout> selected = activity.selectedEquations();
        // Mode and document are set together before the editor starts, so they always agree.
        MathApp.settings.mode = selected.isEmpty() ? EditType.EQN_NEW : EditType.EQN_EDIT;
        MathApp.settings.document = selected.isEmpty() ? null : selected.get(0);
        activity.startActivity(new Intent(activity, KeyboardActivity.class));
    }
}
