/*
 * Callback given to callWithSession by fetchOneKeyList after a 202 reply.
 */
package com.lanvator.task;

import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.listener.VarargsCallback;

/**
 * After a re-login, fetches the same list type again whatever the code, unless cancelled.
 */
class FetchRetryCallback implements VarargsCallback {

    final CartoonFetcher this_inner;
    final int listType;

    FetchRetryCallback(CartoonFetcher fetcher, int listType) {
        this_inner = fetcher;
        this.listType = listType;
    }

    @Override
    public void dispatch(Object... params) {

        // The first argument must be an ApiResponse, or the cast throws.
        ApiResponse response = (ApiResponse) params[0];

        if (this_inner.cancelled)
            return;

        if (response.getCode() == 200) {
            // Both branches fetch again, and the result is stored where fetchOneKeyList reads it
            // after callWithSession returns.
            this_inner.retryResult = this_inner.fetchOneKeyList(listType);
        } else {

            this_inner.retryResult = this_inner.fetchOneKeyList(listType);
        }
    }
}
