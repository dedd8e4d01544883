package com.lanvator.cartoon.listener;

/**
 * Receives a result object plus progress and final sizes.
 */
public interface DataCallback {
	public void onResult(Object data);
	public void onProgress(long size);
	public void onFinish(long size);
}
