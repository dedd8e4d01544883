package com.lanvator.listener;

/**
 * Callback that receives a value object.
 */
public interface ValueCallback {
    /**
     * Accept a value.
     * @param value the value to process
     */
    void accept(Object value);
}
