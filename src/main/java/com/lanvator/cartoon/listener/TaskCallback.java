package com.lanvator.cartoon.listener;

/**
 * Reports a task's success flag, any exception, and progress and final sizes.
 */
public interface TaskCallback {
	public void onResult(boolean success);

	public void onError(Exception error);

	public void onProgress(long size);

	public void onFinish(long size);
}
