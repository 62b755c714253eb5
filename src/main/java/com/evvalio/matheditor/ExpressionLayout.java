package com.evvalio.matheditor;

import app.database.ChatDatabase;
import app.editor.ObjectParser;
import app.equation.BaseEquationActivity;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import java.util.ArrayList;
import java.util.List;

public class ExpressionLayout {
    public byte[] data;
    public List items = new ArrayList();
    public int maxWidth;
    public int totalWidth;
    public int spare;

    public ExpressionLayout() {
    }

    /**
     * Measures only while either cached size is still zero, then stores the sizes to the database.
     * A layout whose items really are zero width is measured again on every call.
     */
    public void measure(BaseEquationActivity activity) {
        if (this.maxWidth == 0 || this.totalWidth == 0) {
            this.totalWidth = 0;
            int i = 0;
            while (i < this.items.size()) {
                Vector3 size = ((TextBlock) this.items.get(i)).measure();
                if (((int) size.z) > this.maxWidth) {
                    this.maxWidth = (int) size.z;
                }
                // Each block adds y + x + one small line height to the running total.
                this.totalWidth = (int) (this.totalWidth + (size.y + size.x + ((TextBlock) this.items.get(i)).smallLineHeight()));
                i++;
            }
            ChatDatabase.getInstance(activity).updatePresetSize(this);
        }
    }

    public void loadItems() {
        this.items = ObjectParser.parseObjects(this.data);
    }
}
