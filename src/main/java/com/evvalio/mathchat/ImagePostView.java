/*
 * Holds the shown post, its question id and the selected mark that MoreMenuClickListener looks
 * for.
 */
package com.evvalio.mathchat;

import android.content.Context;
import android.widget.ImageView;

import app.editor.TextLine;

/**
 * An image post's picture.
 */
public class ImagePostView extends ImageView {
    TextLine post;
    int questionId;
    boolean selected;

    public ImagePostView(Context context) {
        super(context);
    }
}
