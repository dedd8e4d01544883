package com.lanvator.listener;

/**
 * A runnable that can be canceled or asked whether it is running.
 */
public interface CancelableTask extends Runnable {
    /**
     * Request cancellation of the task.
     */
    void cancel();

    /**
     * Check whether the task is running.
     */
    boolean isRunning();
}
