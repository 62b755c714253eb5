/*
 * An ImageView with an extra int tag that stays -1 until a caller sets it.
 */
package com.evvalio.quizapp;

import android.content.Context;
import android.widget.ImageView;

public class TaggedImageView extends ImageView {
    int tag = -1;

    public TaggedImageView(Context context) {
        super(context);
    }
}
