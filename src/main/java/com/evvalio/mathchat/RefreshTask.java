/*
 * Downloads one thread off the UI thread, then on the UI thread swaps its posts into
 * activity.posts and calls indexPosts before postScrollTo.
 */
package com.evvalio.mathchat;

import android.os.AsyncTask;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import forum.ForumListView;
import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

import java.util.List;

/**
 * Downloads one thread again and puts its posts where the old ones were (a deleted question
 * leaves none), then redraws the list at the remembered scroll position.
 */
public class RefreshTask extends AsyncTask<Void, Void, ServerResponse> {
    QuestionActivity activity;
    int qid;
    int scrollTo;

    RefreshTask(QuestionActivity activity, int qid, int scrollTo) {
        this.activity = activity;
        this.qid = qid;
        this.scrollTo = scrollTo;
    }

    @Override
    protected ServerResponse doInBackground(Void... params) {
        return ServerApi.downloadQuestionById(MathApp.userName, MathApp.session.text, qid);
    }

    @Override
    protected void onPostExecute(ServerResponse r) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (r.status != ResponseCode.UNKNOWN) {
            activity.postToast(MathApp.encodedStrings[195]);
            return;
        }
        List items = ForumListView.parseResponse(r);
        // Defaults to the end of the list, so a thread that is not in the list yet is appended.
        int at = activity.posts.size();
        // Walking backwards keeps each removal from shifting indices still to be visited, and
        // leaves at on the lowest match. With ids [5,7,7,9] and qid 7, indices 2 and then 1 are
        // removed, at becomes 1, and the new items go where the thread began.
        for (int i = activity.posts.size() - 1; i >= 0; i--) {
            if (((TextLine) activity.posts.get(i)).lineNumber == qid) {
                activity.posts.remove(i);
                at = i;
            }
        }
        activity.posts.addAll(at, items);
        activity.indexPosts();
        activity.postScrollTo(false, scrollTo);
    }
}
