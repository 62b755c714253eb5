/*
 * Downloads a topic's formulas for AdvancedListActivity. The list is fetched and sorted in the
 * background, then stored as the activity's items, and the progress dialog closes before a later
 * refresh.
 */
package com.evvalio.mathchat;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

import server.QuizDownloader;

/**
 * Downloads the formulas of a topic for the signed-in account and shows them in rank order.
 */
public class DownloadTask extends AsyncTask<Void, Void, List> {
    AdvancedListActivity activity;
    int topicId;

    DownloadTask(AdvancedListActivity activity, int topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    protected List doInBackground(Void... params) {
        // The request is made with the activity's userKey and its user's userId.
        List formulas = QuizDownloader.getFormulas(activity.userKey, activity.user.userId, topicId);
        // Sorting relies on the elements' natural ordering.
        Collections.sort(formulas);
        return formulas;
    }

    @Override
    protected void onPostExecute(List result) {
        activity.items = result;
        // progressDialog must already exist when this runs.
        activity.progressDialog.dismiss();
        activity.refreshLater(false);
    }
}
