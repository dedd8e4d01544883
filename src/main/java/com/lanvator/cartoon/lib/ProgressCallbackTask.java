/*
 * FileUploader subclass that passes upload progress and the final result to an optional
 * StatusCallback. The listener sees progress before FileUploader's own onProgress runs, and sees
 * the result after FileUploader's onResult.
 */
package com.lanvator.cartoon.lib;

import com.lanvator.cartoon.util.FileUploader;
import com.lanvator.cartoon.listener.StatusCallback;

final class ProgressCallbackTask extends FileUploader {

	final StatusCallback listener;

	ProgressCallbackTask(String src, String dest, String param,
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
