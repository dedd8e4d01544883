package com.lanvator.views;

/**
 * Runnable task that passes a string to
 * {@link OtherPlayActivity#onDataLoaded(String)}.
 */
class LoadUrlTask implements Runnable {
    final OtherPlayActivity activity;
    final String url;

    LoadUrlTask(OtherPlayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Passes the string into onDataLoaded on whatever thread runs this Runnable.
        activity.onDataLoaded(url);
    }
}
