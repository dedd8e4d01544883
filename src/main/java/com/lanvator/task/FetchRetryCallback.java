package com.lanvator.task;

import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.listener.VarargsCallback;

/**
 * After a re-login, fetches the same frame index again whatever the code, unless cancelled.
 */
class FetchRetryCallback implements VarargsCallback {

    final CartoonFetcher this_inner;
    final int frameIndex;

    FetchRetryCallback(CartoonFetcher fetcher, int frame) {
        this_inner = fetcher;
        frameIndex = frame;
    }

    @Override
    public void dispatch(Object... params) {

        // params[0] must be an ApiResponse, otherwise the cast throws.
        ApiResponse response = (ApiResponse) params[0];

        if (this_inner.cancelled)
            return;

        if (response.getCode() == 200) {
            this_inner.retryResult = this_inner.fetchAction(frameIndex);
        } else {

            this_inner.retryResult = this_inner.fetchAction(frameIndex);
        }
    }
}
