package com.evvalio.matheditor;

/**
 * Carries a point to the activity to be handled later. Coordinates are cut to ints, e.g. 12.9
 * becomes 12.
 */
public class DeferredPointAction implements Runnable {
    int x, y;
    KeyboardActivity activity;

    public DeferredPointAction(float px, float py, KeyboardActivity ctx) {
        this.x = (int) px;
        this.y = (int) py;
        this.activity = ctx;
    }

    @Override
    public void run() {
        this.activity.handlePoint(this.x, this.y);
        // Clears the pending reference and marks the action done only after the point is handled.
        this.activity.pendingPointAction = null;
        this.activity.pointActionDone = true;
    }
}
