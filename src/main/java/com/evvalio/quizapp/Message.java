package com.evvalio.quizapp;

import android.os.AsyncTask;

import com.evvalio.app.MathApp;

import java.util.Collections;
import java.util.List;

import app.editor.ParentNode;
import server.QuizDownloader;

/**
 * Downloads the study items of a topic for the signed-in account (each a formula, an image name,
 * "title--url" links or an HTML page, by its sort key) and hands them to the study list in rank
 * order, as the dashboard's formula list gets them.
 */
public class Message extends AsyncTask<Void, Void, List> {
    TopicListActivity1 topicList;
    StudyFormulaListActivity studyList;

    public Message(TopicListActivity1 activity) {
        this.topicList = activity;
    }

    public Message(StudyFormulaListActivity activity) {
        this.studyList = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        // Exactly one of the two activities is set, depending on which constructor was used.
        ParentNode topic = topicList != null ? topicList.topicInfo : studyList.chatTopic;
        // Runs off the UI thread, using the signed-in user and session as they are now.
        List items = QuizDownloader.getFormulas(MathApp.userName, MathApp.session.text, topic.id);
        // The items' natural order is rank order, as in the formula list.
        Collections.sort(items);
        return items;
    }

    @Override
    protected void onPostExecute(List items) {
        // On the UI thread, the items are stored before the dialog closes and the redraw is
        // scheduled.
        if (topicList != null) {
            topicList.topics = items;
            topicList.progressDialog.dismiss();
            topicList.postUpdate(true);
        } else {
            studyList.items = items;
            studyList.downloadDialog.dismiss();
            studyList.scheduleLayout(false);
        }
    }
}
