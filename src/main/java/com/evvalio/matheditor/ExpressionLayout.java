/*
 * Sizes a Document lazily: measure lays it out and saves its size through ChatDatabase only while
 * its width or height is zero; loadItems just parses.
 */
package com.evvalio.matheditor;

import app.database.ChatDatabase;
import app.editor.Document;
import app.equation.BaseEquationActivity;

public class ExpressionLayout extends Document {
    public int spare;

    public ExpressionLayout() {
    }

    public void measure(BaseEquationActivity activity) {
        if (this.maxWidth == 0 || this.totalHeight == 0) {
            layout(activity);
            ChatDatabase.getInstance(activity).updatePresetSize(this);
        }
    }

    public void loadItems() {
        parse();
    }
}
