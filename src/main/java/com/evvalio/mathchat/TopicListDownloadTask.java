package com.evvalio.mathchat;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.editor.Topic;
import app.quiz.ListEntry;
import server.QuizDownloader;

/**
 * Downloads the formula topics (the quiz topics that open a formula group, as the dashboard picks
 * them); each becomes a Topic whose id is that group. The list is saved to the day's cache and
 * drawn again.
 */
public class TopicListDownloadTask extends AsyncTask<Void, Void, List> {
    AdvancedTopicListActivity activity;

    TopicListDownloadTask(AdvancedTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        List topics = new ArrayList();
        // Runs off the UI thread, where a network call is allowed.
        List<ListEntry> entries = QuizDownloader.getQuizTopics();
        for (int i = 0; i < entries.size(); i++) {
            // Group id 0 means the topic opens no formula group, so the entry is skipped.
            if (entries.get(i).groupId != 0) {
                Topic topic = new Topic();
                topic.id = entries.get(i).groupId;
                topic.name = entries.get(i).name;
                topics.add(topic);
            }
        }
        return topics;
    }

    @Override
    protected void onPostExecute(List result) {
        // Runs on the UI thread: the result is stored and saved first, then the dialog closes and
        // the list is redrawn.
        activity.topics = result;
        activity.saveTopics();
        activity.progressDialog.dismiss();
        activity.refreshLater(false);
    }
}
