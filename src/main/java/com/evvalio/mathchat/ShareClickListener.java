/*
 * Saves the selected equation as a PNG under a time-based name and, only when that save returns
 * true, offers the file to other apps through a chooser.
 */
package com.evvalio.mathchat;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The saved list's share button: the selected equation's image, saved without a message, goes
 * to the app the user picks.
 */
public class ShareClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public ShareClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Milliseconds since the epoch give each share its own file name.
        String name = Long.toString(System.currentTimeMillis());
        if (activity.saveEquationImage(name, true)) {
            File file = new File(Environment.getExternalStorageDirectory(), "mathnotes/maths/" + name + ".png");
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/png");
            // FileProvider turns the file into a content URI under this authority and throws if
            // the path is not covered by that provider's configuration.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.evvalio.mathchat.provider", file));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(i, "Share"));
        }
    }
}
