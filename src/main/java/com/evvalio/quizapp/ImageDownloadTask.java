package com.evvalio.quizapp;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the images a study list queued (the image name in title, its view in icon), keeps them
 * in the list's cache and shows each in its view scaled to the list width. An image that fails
 * leaves its view empty.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Map> {
    TopicListActivity1 topicList;
    StudyFormulaListActivity studyList;
    List entries;

    public ImageDownloadTask(TopicListActivity1 activity) {
        this.topicList = activity;
        // The queue is copied and then cleared, so images queued meanwhile go to a later task.
        this.entries = new ArrayList(activity.pendingImages);
        activity.pendingImages.clear();
    }

    public ImageDownloadTask(StudyFormulaListActivity activity) {
        this.studyList = activity;
        // The study list's queue is copied but left as it is.
        this.entries = new ArrayList(activity.imageTasks);
    }

    @Override
    protected Map doInBackground(Void... params) {
        Map images = new HashMap();
        // Runs off the UI thread; a failed fetch returns null, is skipped and leaves its view
        // empty.
        for (int i = 0; i < entries.size(); i++) {
            String name = ((QuizIconEntry) entries.get(i)).title;
            byte[] image = ServerApi.fetchImage(name);
            if (image != null) {
                // Keyed by name, so entries that share a name are fetched again but stored once.
                images.put(name, image);
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(Map images) {
        // Back on the UI thread, every queued view is filled, including views that share one name.
        for (int i = 0; i < entries.size(); i++) {
            QuizIconEntry entry = (QuizIconEntry) entries.get(i);
            byte[] image = (byte[]) images.get(entry.title);
            if (image != null) {
                if (topicList != null) {
                    topicList.imageCache.put(entry.title, image);
                    topicList.showScaledImage(entry.icon, entry.title, image);
                } else {
                    studyList.imageCache.put(entry.title, image);
                    studyList.loadImageInto(entry.icon, entry.title, image);
                }
            }
        }
        // Only the study list has a download dialog to close here.
        if (studyList != null) {
            studyList.downloadDialog.dismiss();
        }
    }
}
