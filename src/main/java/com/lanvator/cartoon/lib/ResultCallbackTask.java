/*
 * FileUploader subclass that reports only the final result to an optional StatusCallback, after
 * FileUploader's own onResult has run. Progress handling is left to FileUploader.
 */
package com.lanvator.cartoon.lib;

import com.lanvator.cartoon.util.FileUploader;
import com.lanvator.cartoon.listener.StatusCallback;

final class ResultCallbackTask extends FileUploader {

	final StatusCallback listener;
	
	ResultCallbackTask(String apiUrl, String file, String userid,
			StatusCallback listener) {
		super(apiUrl, file, userid);
		this.listener = listener;
	}
	
	@Override
	protected void onResult(boolean flag, String obj)
	{
		super.onResult(flag, obj);
		if (listener != null)
			listener.onStatus(flag, obj);
	}

}
