package com.evvalio.mathchat;

import android.os.AsyncTask;

import com.evvalio.app.MathApp;

import app.editor.TextLine;
import forum.ForumListView;
import server.ServerApi;
import server.ServerResponse;

import java.util.List;

/**
 * Downloads the questions below nextQid (from the newest when goForNew) with the screen's filters:
 * unanswered, recent activity, one's own posts, the topic. New items are added to the posts and
 * the list is drawn again.
 */
public class DownloadPageTask extends AsyncTask<Void, Void, List> {
    QuestionActivity activity;
    int top;
    int bottom;
    int topicId;
    boolean goForNew;
    boolean unanswered;
    boolean recent;
    boolean mine;

    DownloadPageTask(QuestionActivity activity, int nextQid, int mode, int startQid, int topicId, boolean goForNew) {
        this.activity = activity;
        // With goForNew the request starts from 9999999 instead of nextQid, so it fetches from the
        // newest down.
        this.top = goForNew ? 9999999 : nextQid;
        this.bottom = startQid;
        this.topicId = topicId;
        this.goForNew = goForNew;
        // The filters are read here, on the UI thread, because doInBackground must not touch
        // views.
        this.unanswered = activity.findViewById(R.id.chatuns).isSelected();
        // sortById is set while the list is in recent-activity order (its button then offers id order)
        this.recent = activity.sortById;
        // userType 1 limits the download to one's own posts.
        this.mine = activity.userType == 1;
    }

    ServerResponse download(String user, String token) {
        // Unanswered takes precedence over recent; with neither, plain id order is used.
        if (unanswered) {
            return mine ? ServerApi.getUnansweredUserQuestions(user, token, top, bottom, 0, 0, topicId, "0", true)
                    : ServerApi.getUnansweredQuestions(user, token, top, bottom, 0, 0, topicId, "0");
        }
        if (recent) {
            return mine ? ServerApi.getRecentUserQuestions(user, token, top, bottom, 0, 0, topicId, "0", true)
                    : ServerApi.getRecentQuestions(user, token, top, bottom, 0, 0, topicId, "0");
        }
        return mine ? ServerApi.downloadUserQuestions(user, token, top, bottom, 0, 0, topicId, "0", true)
                : ServerApi.downloadQuestions(user, token, top, bottom, 0, 0, topicId, "0");
    }

    @Override
    protected List doInBackground(Void... params) {
        return ForumListView.parseResponse(download(MathApp.userName, MathApp.session.text));
    }

    @Override
    protected void onPostExecute(List items) {
        // The dialog may be null when no progress was shown.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        int added = 0;
        for (int i = 0; i < items.size(); i++) {
            TextLine item = (TextLine) items.get(i);
            boolean loaded = false;
            // Posts already loaded are matched by rank, so a post is never added twice.
            for (int j = 0; j < activity.posts.size(); j++) {
                if (((TextLine) activity.posts.get(j)).rank == item.rank) {
                    loaded = true;
                }
            }
            if (!loaded) {
                activity.posts.add(item);
                added++;
            }
        }
        // The posts are re-indexed before the pageStart check, so questionsById counts the new
        // ones.
        activity.indexPosts();
        // a page asked for past the last question, with nothing older on the server, goes back
        if (goForNew) {
            activity.pageStart = 0;
        } else if (added == 0 && activity.pageStart >= activity.questionsById.size()) {
            // For example, pageStart 30 with 30 questions and nothing new goes back to 20; the
            // value never drops below 0.
            activity.pageStart = Math.max(0, activity.pageStart - 10);
        }
        activity.postRefresh(false);
    }
}
