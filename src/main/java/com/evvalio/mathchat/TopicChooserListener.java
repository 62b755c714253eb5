package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;

import app.editor.EditType;
import app.editor.EditorSession;
import app.equation.BaseEquationActivity;

/**
 * The filter's topic: the tapped topic is kept, then the editor's filter mode asks for the words;
 * it hands them back as the filter result (request 1000).
 */
public class TopicChooserListener implements View.OnClickListener {
    QuestionActivity activity;
    LinearLayout topics;
    AlertDialog dialog;

    TopicChooserListener(QuestionActivity activity, LinearLayout topics, AlertDialog dialog) {
        this.activity = activity;
        this.topics = topics;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.topic = topics.indexOfChild(v);
        activity.topicsLoaded = true;
        activity.nextQid = 9999999;
        activity.pageStart = 0;
        MathApp.settings.mode = EditType.FORUM_FILTER;
        MathApp.settings.state = new EditorSession.Validator() {
            @Override
            public boolean validate(byte[] words, BaseEquationActivity editor) {
                editor.setResult(Activity.RESULT_OK, new Intent().putExtra("words", words).putExtra("topic", activity.topic));
                editor.finish();
                return false;
            }
        };
        activity.startActivityForResult(new Intent(activity, KeyboardActivity.class), 1000);
    }
}
