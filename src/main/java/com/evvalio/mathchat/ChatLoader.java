package com.evvalio.mathchat;

/**
 * Keeps a chat other than the public one ("p") up to date: downloads its newest posts every 30
 * seconds until stopped.
 */
public class ChatLoader implements Runnable {
    /**
     * Milliseconds, as postDelayed takes them: 30000 is 30 seconds.
     */
    static final int PERIOD = 30000;

    QuestionActivity activity;

    ChatLoader(QuestionActivity activity) {
        this.activity = activity;
    }

    void start() {
        // The first download comes one period after start, not at once.
        activity.handler.postDelayed(this, PERIOD);
    }

    void stop() {
        activity.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        QuestionActivity.downloadPage(1, activity.startQid, activity.topic, activity, true);
        // The runnable is re-posted after each run, so the loop lasts until stop removes it.
        start();
    }
}
