package com.lanvator.cartoon.listener;

/**
 * Reports success with a message, and a running read count.
 */
public interface StatusCallback {
	public void onStatus(boolean success,String statusMessage);

	public void onProgress(long currentRead);
}
