/*
 * Posted by PlayActivityCallback one second after a non-zero result, it calls bindEditorCallback
 * on the activity.
 */
package com.lanvator.views;

class DelayedLayoutRunnable implements Runnable {
    final PlayActivityCallback callback;

    DelayedLayoutRunnable(PlayActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.bindEditorCallback();
    }
}
