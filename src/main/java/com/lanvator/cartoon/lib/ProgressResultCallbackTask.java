/*
 * Passes FileUploader progress and results to an optional StatusCallback in the same order as
 * ProgressCallbackTask. listener.onProgress is called before the superclass handling, and
 * listener.onStatus after the superclass onResult.
 */
package com.lanvator.cartoon.lib;

import com.lanvator.cartoon.util.FileUploader;
import com.lanvator.cartoon.listener.StatusCallback;

final class ProgressResultCallbackTask extends FileUploader {

	final StatusCallback listener;

	ProgressResultCallbackTask(String src, String dest, String param,
			StatusCallback listener) {
		super(src, dest, param);
		this.listener = listener;
	}

	@Override
	protected void onProgress(long sent, boolean isLast) {
		if (listener != null)
			listener.onProgress(sent);
		super.onProgress(sent, isLast);
	}

	@Override
	protected void onResult(boolean flag, String obj) {
		super.onResult(flag, obj);
		if (listener != null)
			listener.onStatus(flag, obj);
	} 

}
