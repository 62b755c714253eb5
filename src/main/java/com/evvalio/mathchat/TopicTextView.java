package com.evvalio.mathchat;

import android.content.Context;
import android.widget.TextView;

/**
 * A topic's name in a topic list; topicId is the topic its listener acts on.
 */
public class TopicTextView extends TextView {
    /**
     * The row's listeners read this on click; it stays 0 if never set.
     */
    public int topicId;

    public TopicTextView(Context context) {
        super(context);
    }
}
