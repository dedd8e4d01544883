package com.lanvator.views;

/**
 * Invokes {@link OneKeyMakeActivity#playAnimation()} on the UI thread.
 */
class InvokeLoadTask implements Runnable {
    final OneKeyMakeActivity activity;

    InvokeLoadTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps playAnimation so it can be posted to a Handler or runOnUiThread.
        activity.playAnimation();
    }
}
