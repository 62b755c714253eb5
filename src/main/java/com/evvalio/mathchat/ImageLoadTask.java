/*
 * Copies the activity's pending image list when it is built. In the background it fetches each
 * picture that is missing from the shared static bytes cache. Back on the UI thread it draws every
 * cached picture into its view.
 */
package com.evvalio.mathchat;

import android.os.AsyncTask;

import server.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the pictures of the image posts on the page into the image cache and shows them.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    QuestionActivity activity;
    List images;

    ImageLoadTask(QuestionActivity activity) {
        this.activity = activity;
        // This copy keeps the loops steady if pendingImages changes while the task runs.
        this.images = new ArrayList(activity.pendingImages);
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 0; i < images.size(); i++) {
            PendingImage image = (PendingImage) images.get(i);
            if (QuestionActivity.imageBytesCache.get(image.imageId) == null) {
                byte[] bytes = ServerApi.getImage(image.imageId);
                // A null or empty download stays out of the cache, so a later task asks for that
                // id again.
                if (bytes != null && bytes.length > 0) {
                    QuestionActivity.imageBytesCache.put(image.imageId, bytes);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (int i = 0; i < images.size(); i++) {
            PendingImage image = (PendingImage) images.get(i);
            byte[] bytes = (byte[]) QuestionActivity.imageBytesCache.get(image.imageId);
            if (bytes != null) {
                activity.showScaledImage(image.view, image.imageId, bytes);
            }
        }
    }
}
