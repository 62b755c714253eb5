package com.evvalio.mathchat;

/**
 * Rebuilds the formula list on the UI thread; download also starts a new download.
 */
public class FormulaRefreshTask implements Runnable {
    FormulaListActivity activity;
    boolean download;

    FormulaRefreshTask(FormulaListActivity activity, boolean download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public void run() {
        // Rebuilds views, so it must run on the UI thread.
        activity.buildFormulaList(download);
    }
}
