/*
 * Fetches a topic's formulas. doInBackground downloads and sorts them off the UI thread.
 * onPostExecute then stores the list in the activity, closes its progress dialog and asks for a
 * redraw.
 */
package com.evvalio.mathchat;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

import server.QuizDownloader;

/**
 * Downloads the formulas of a topic for the signed-in account and shows them in rank order.
 */
public class DownloadFormulasTask extends AsyncTask<Void, Void, List> {
    FormulaListActivity activity;
    int topic;

    DownloadFormulasTask(FormulaListActivity activity, int topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    protected List doInBackground(Void... params) {
        List formulas = QuizDownloader.getFormulas(activity.accountName, activity.account.userId, topic);
        // Collections.sort uses the elements' natural ordering, so they must be Comparable with
        // each other.
        Collections.sort(formulas);
        return formulas;
    }

    @Override
    protected void onPostExecute(List result) {
        activity.formulas = result;
        // The activity must have created progressDialog before the task runs.
        activity.progressDialog.dismiss();
        activity.postRefresh(false);
    }
}
