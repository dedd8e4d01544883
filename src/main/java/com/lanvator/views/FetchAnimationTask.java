package com.lanvator.views;

import com.lanvator.task.CartoonFetcher;

/**
 * Worker task that fetches the cartoon animation metadata.
 * On failure shows a network error dialog.
 */
class FetchAnimationTask implements Runnable {
    final OneKeyMakeActivity activity;

    FetchAnimationTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Only exceptions thrown while starting the fetch show the error dialog; non-200
            // responses show nothing.
            new CartoonFetcher().callWithSession(new FetchStatusCallback(this));
        } catch (Exception e) {
            activity.handler.post(new ShowNetworkErrorOnFailTask(this));
        }
    }
}
