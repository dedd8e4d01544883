package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;
import com.lanvator.cartoon.model.ApiResponse;

/**
 * Callback that receives the API response for cartoon status fetch.
 * On success (code 200), posts ProceedTask to launch the animation.
 */
class FetchStatusCallback implements VarargsCallback {
    final FetchAnimationTask task;

    FetchStatusCallback(FetchAnimationTask task) {
        this.task = task;
    }

    @Override
    public void dispatch(Object... data) {
        // data[0] must be a non-null ApiResponse. Only code 200 posts ProceedTask; other codes end
        // the flow with no UI change.
        ApiResponse response = (ApiResponse) data[0];
        switch (response.getCode()) {
            case 200:
                task.activity.handler.post(new ProceedTask(this));
                break;
            default:
                break;
        }
    }
}
