package com.evvalio.quizapp;

import android.content.Context;
import android.widget.ImageView;

import app.editor.RankedBlock;

/**
 * A study item's image; selected marks it.
 */
public class ImageMessageView extends ImageView {
    public RankedBlock message;
    /**
     * Starts unselected; message is the item this view shows.
     */
    public boolean selected = false;

    public ImageMessageView(Context context) {
        super(context);
    }
}
