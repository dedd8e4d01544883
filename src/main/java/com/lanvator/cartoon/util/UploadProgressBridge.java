/*
 * Forwards each running byte total to the uploader's onProgress together with the uploader's
 * current cancelled flag.
 */
package com.lanvator.cartoon.util;

/**
 * 进度桥接
 * 
 */
class UploadProgressBridge implements FileUploader.ProgressListener {

	final FileUploader uploader;

	UploadProgressBridge(FileUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onBytesWritten(long bytesWritten) {
		uploader.onProgress(bytesWritten, uploader.cancelled);
	}
}
