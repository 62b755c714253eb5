/*
 * Uploads a picked picture as a post in the background and, on success, refreshes a thread. The
 * target post is taken from the selection when the task is built, and posted() refreshes the
 * thread in pendingQid and then sets pendingQid to -1.
 */
package com.evvalio.mathchat;

import android.os.AsyncTask;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

/**
 * Uploads a picture as an answer (AN) or comment (CO) to the selected post, then refreshes the
 * thread remembered in pendingQid.
 */
public class PostImageUploadTask extends AsyncTask<Void, Void, ServerResponse> {
    QuestionActivity activity;
    String type;
    byte[] data;
    TextLine post;
    int topic;

    PostImageUploadTask(QuestionActivity activity, String type, byte[] data) {
        this.activity = activity;
        this.type = type;
        this.data = data;
        // Read here, when the task is built, so a selection that changes during the upload does
        // not change where the picture goes.
        this.post = activity.selectedPost;
    }

    @Override
    protected ServerResponse doInBackground(Void... params) {
        // With no selected post these stay 0, and bottom carries topic, which is 0 unless a
        // subclass sets it.
        int rank = 0, level = 0, top = 0, bottom = topic;
        if (post != null) {
            rank = post.rank;
            level = post.lineNumber;
            top = post.baseline;
            bottom = post.ascent;
        }
        return ServerApi.postQuestionWithImage(MathApp.userName, "public", MathApp.session.text, data, "P", type, rank, level, top, bottom);
    }

    @Override
    protected void onPostExecute(ServerResponse r) {
        if (r.status == ResponseCode.SUCCESS) {
            posted();
        } else {
            activity.postToast(MathApp.encodedStrings[195]);
        }
    }

    void posted() {
        QuestionActivity.refreshChat(activity.pendingQid, activity);
        activity.pendingQid = -1;
    }
}
