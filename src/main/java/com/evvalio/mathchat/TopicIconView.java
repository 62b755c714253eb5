package com.evvalio.mathchat;

import android.content.Context;
import android.widget.ImageView;

/**
 * A topic row's edit or delete icon; topicId is the topic its listener acts on.
 */
public class TopicIconView extends ImageView {
    /**
     * The row's listeners read this on click; it stays 0 if never set.
     */
    public int topicId;

    public TopicIconView(Context context) {
        super(context);
    }
}
