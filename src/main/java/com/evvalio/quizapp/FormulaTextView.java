package com.evvalio.quizapp;

import android.content.Context;
import android.widget.TextView;

import app.editor.RankedBlock;

/**
 * One title of a study item's "title--url" list, with the address it links to (null for a title
 * without one); selected marks it for opening.
 */
public class FormulaTextView extends TextView {
    public String link;
    public RankedBlock message;
    /**
     * Starts unselected; a tap on the row sets or clears it.
     */
    public boolean selected = false;

    public FormulaTextView(Context context) {
        super(context);
    }
}
