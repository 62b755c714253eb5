package com.evvalio.mathchat;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.quiz.ListEntry;
import server.QuizDownloader;

/**
 * Downloads the formula topics: the quiz topics that open a formula group, as the dashboard picks
 * them. The list is then drawn again.
 */
public class DownloadTopicsTask extends AsyncTask<Void, Void, List> {
    FormulaTopicListActivity activity;

    DownloadTopicsTask(FormulaTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        // Only entries that pass the filter are collected; the order of getQuizTopics is kept.
        List topics = new ArrayList();
        List<ListEntry> entries = QuizDownloader.getQuizTopics();
        for (int i = 0; i < entries.size(); i++) {
            // A groupId of 0 opens no formula group, so that topic is left out.
            if (entries.get(i).groupId != 0) {
                topics.add(entries.get(i));
            }
        }
        return topics;
    }

    @Override
    protected void onPostExecute(List result) {
        activity.topics = result;
        // progressDialog must have been shown before this task runs.
        activity.progressDialog.dismiss();
        activity.refreshTopics(false);
    }
}
