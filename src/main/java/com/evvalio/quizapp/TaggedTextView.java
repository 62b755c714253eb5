package com.evvalio.quizapp;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView with an extra int tag that stays -1 until a caller sets it.
 */
public class TaggedTextView extends TextView {
    int tag = -1;

    public TaggedTextView(Context context) {
        super(context);
    }
}
