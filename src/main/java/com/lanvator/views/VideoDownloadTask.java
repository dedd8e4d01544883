/*
 * Handles the end of a download: it stores the local path as the activity's sourcePath, posts the
 * network-error display on failure, and otherwise calls prepareAndPlay with a
 * DownloadFinishCallback, posting the same error if that throws.
 */
package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

class VideoDownloadTask extends FileDownloader {
	
	final VideoDownloadRunnable owner;
	final String localPath;
	
	VideoDownloadTask(VideoDownloadRunnable owner, String url, String localPath, String localPath2) {
		super(url, localPath);
		this.owner = owner;
		this.localPath = localPath2;
	}

	@Override
	public void onFinished(boolean success) {

		owner.activity.sourcePath = localPath;
		if (!success) {
			owner.activity.handler.post(new DownloadErrorDisplayRunnable(this));
			// super.onFinished runs on both the failure and the success path, after any error
			// display is posted.
			super.onFinished(success);
			return;
		}
		try {
			owner.activity.prepareAndPlay(new DownloadFinishCallback(this));
		} catch (Exception e) {
			owner.activity.handler.post(new DownloadErrorDisplayRunnable(this));
		}
		super.onFinished(success);
	}
}
