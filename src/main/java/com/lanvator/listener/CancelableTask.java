package com.lanvator.listener;

/**
 * A runnable that can be canceled or checked for completion.
 */
public interface CancelableTask extends Runnable {
    /**
     * Request cancellation of the task.
     */
    void cancel();

    /**
     * Check whether the task has finished.
     */
    boolean isDone();
}
