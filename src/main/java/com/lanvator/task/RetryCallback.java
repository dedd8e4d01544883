/*
 * Callback given to callWithSession by ServerLoadTask after a 202 reply; it ignores its arguments.
 */
package com.lanvator.task;

import com.lanvator.listener.VarargsCallback;

class RetryCallback implements VarargsCallback {

    final AnimationManager.ServerLoadTask this_inner;

    RetryCallback(AnimationManager.ServerLoadTask task) {
        this_inner = task;
    }

    @Override
    public void dispatch(Object... params) {
        // Reruns the task on the calling thread, unless it has been cancelled.
        if (this_inner.running)
            this_inner.run();
    }
}
