/*
 * Passes a successful API reply on to the fetch task: onRequestSucceeded runs only when the first
 * argument is an ApiResponse with code 200.
 */
package com.lanvator.cartoon.adapter;

import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.listener.VarargsCallback;

class ResultCallback implements VarargsCallback {
    final ShortPlayAdapter.AnimationFetchTask task;

    ResultCallback(ShortPlayAdapter.AnimationFetchTask task) {
        this.task = task;
    }

    @Override
    public void dispatch(Object... args) {
        if (args != null && args.length > 0 && ((ApiResponse) args[0]).getCode() == 200) {
            this.task.onRequestSucceeded();
        }
    }
}
