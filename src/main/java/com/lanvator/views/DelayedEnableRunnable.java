/*
 * Posted by PlayActivityCallback 100 ms after it switches to page 0, it makes the activity's
 * floating view visible again.
 */
package com.lanvator.views;

class DelayedEnableRunnable implements Runnable {
    final PlayActivityCallback callback;

    DelayedEnableRunnable(PlayActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.setFloatViewVisible(true);
    }
}
