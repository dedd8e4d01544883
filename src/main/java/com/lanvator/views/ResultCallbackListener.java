/*
 * Callback that wraps its arguments in a ResultRunnable and posts it to the activity's handler, so
 * the result is handled on that handler's thread.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class ResultCallbackListener implements VarargsCallback {
    final NewPlayFragmentActivity activity;

    ResultCallbackListener(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(final Object... args) {
        activity.handler.post(new ResultRunnable(this, args));
    }
}
