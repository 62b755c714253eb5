package com.evvalio.mathchat;

import android.os.AsyncTask;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import server.ResponseCode;
import server.ServerResponse;

/**
 * Sends one action on a post to the server; on success the post's thread is downloaded again and
 * redrawn where the list was.
 */
public abstract class PostTask extends AsyncTask<Void, Void, ServerResponse> {
    QuestionActivity activity;
    TextLine post;

    PostTask(QuestionActivity activity, TextLine post) {
        this.activity = activity;
        this.post = post;
    }

    /**
     * Runs on the background thread; its status alone decides whether the thread is refreshed.
     */
    abstract ServerResponse send();

    @Override
    protected ServerResponse doInBackground(Void... params) {
        return send();
    }

    @Override
    protected void onPostExecute(ServerResponse r) {
        // The progress dialog may be absent. It is closed whether the action worked or not.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (r.status == ResponseCode.SUCCESS) {
            // lineNumber is passed where a question id goes; RefreshTask finds the thread's posts
            // by it.
            QuestionActivity.refreshChat(post.lineNumber, activity);
        } else {
            activity.postToast(MathApp.encodedStrings[195]);
        }
    }
}
