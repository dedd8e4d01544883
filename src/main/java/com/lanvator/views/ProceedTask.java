package com.lanvator.views;

/**
 * Triggers the animation creation flow on the UI thread after
 * successful status fetch.
 */
class ProceedTask implements Runnable {
    final FetchStatusCallback callback;

    ProceedTask(FetchStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Posted through the activity handler, so makeAnimation runs on its looper thread, not the
        // fetch thread.
        callback.task.activity.makeAnimation();
    }
}
