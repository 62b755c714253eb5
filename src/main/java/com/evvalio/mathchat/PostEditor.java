package com.evvalio.mathchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;

import app.editor.EditType;
import app.editor.EditorSession;
import app.editor.TextLine;
import app.equation.BaseEquationActivity;

/**
 * Starts a post: the editor in a forum mode (request 1001; it posts and returns the message type
 * and the thread), or the gallery (request 99) when the post is to be an image; or the editor's
 * filter mode for the word filter.
 */
public class PostEditor {

    static void open(QuestionActivity activity, TextLine post, EditType mode, String type) {
        // Mode and document go through MathApp.settings. The post's extras are added only when
        // there is a post, and the result comes back under request 1001.
        activity.refreshing = true;
        MathApp.settings.mode = mode;
        MathApp.settings.document = post;
        Intent i = new Intent(activity, KeyboardActivity.class);
        if (post != null) {
            Bundle ext = new Bundle();
            activity.fillPostExtras(ext, post, type, 0);
            i.putExtras(ext);
        }
        activity.startActivityForResult(i, 1001);
    }

    static void pickImage(QuestionActivity activity) {
        // The picked picture comes back under request 99, apart from editor results.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 99);
    }

    /**
     * The word filter: the editor's filter mode hands the typed words back as the filter result
     * (request 1000); the list is then loaded again from the newest with the words.
     */
    static void filter(final QuestionActivity activity) {
        // Paging is reset to the first page before the filtered list is loaded.
        activity.topicsLoaded = true;
        activity.nextQid = 9999999;
        activity.pageStart = 0;
        MathApp.settings.mode = EditType.FORUM_FILTER;
        MathApp.settings.state = new EditorSession.Validator() {
            @Override
            public boolean validate(byte[] words, BaseEquationActivity editor) {
                // The topic is read when the words come back, not when the filter starts. The
                // editor closes itself here with the words as its result.
                editor.setResult(Activity.RESULT_OK, new Intent().putExtra("words", words).putExtra("topic", activity.topic));
                editor.finish();
                return false;
            }
        };
        activity.startActivityForResult(new Intent(activity, KeyboardActivity.class), 1000);
    }

    /**
     * Lets the user write the post as a formula or send a picture; the awaiting flags tell
     * handleImageResult what a picked picture is for.
     */
    static void choose(final QuestionActivity activity, final TextLine post, final EditType mode, final String type) {
        // Item 0 writes a formula and item 1 picks a picture; which depends on this order.
        new AlertDialog.Builder(activity).setItems(new String[]{MathApp.encodedStrings[47], "Image"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    // Both flags are set on every picture pick, so a new question (NQ) clears them
                    // both.
                    activity.awaitingAnswer = "AN".equals(type);
                    activity.awaitingComment = "CO".equals(type);
                    pickImage(activity);
                } else if (mode == EditType.FORUM_ANSWER) {
                    // Answers go through the activity's own answer editor rather than open.
                    activity.openAnswerEditor(post);
                } else {
                    open(activity, post, mode, type);
                }
            }
        }).show();
    }
}
