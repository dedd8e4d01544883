package com.lanvator.listener;

/**
 * Callback that provides a single string result.
 */
public interface StringCallback {
    /**
     * Called with the resulting string.
     * @param value the resulting string
     */
    void onResult(String value);
}
