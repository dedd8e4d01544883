package com.lanvator.views;

/**
 * What DismissThenRetryListener asks to try again after a failure dialog (EditFragment: the clip
 * request).
 */
interface RetryHost {
    void retry();
}
