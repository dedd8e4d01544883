package com.lanvator.listener;

/**
 * Callback that encapsulates an action to be performed without parameters.
 */
public interface ActionCallback {
    /**
     * Execute the associated action.
     */
    void execute();
}
