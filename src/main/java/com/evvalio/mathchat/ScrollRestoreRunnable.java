package com.evvalio.mathchat;

/**
 * Draws the list again and keeps it at the given scroll position.
 */
public class ScrollRestoreRunnable implements Runnable {
    QuestionActivity activity;
    int position;
    boolean shouldReposition;

    ScrollRestoreRunnable(QuestionActivity activity, int position, boolean shouldReposition) {
        this.activity = activity;
        this.position = position;
        this.shouldReposition = shouldReposition;
    }

    @Override
    public void run() {
        // The position is stored before drawing, and refreshing is set for the same draw.
        activity.scrollPosition = position;
        activity.refreshing = true;
        activity.renderChat(shouldReposition);
    }
}
