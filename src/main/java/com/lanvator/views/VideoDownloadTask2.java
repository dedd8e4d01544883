/*
 * FileDownloader subclass that, when finished, sets the fragment's videoPath to the local path and
 * starts a PlaybackThread from position 0.
 */
package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

class VideoDownloadTask2 extends FileDownloader {
	final String localPath;
	final DownloadRunnable owner;

	VideoDownloadTask2(DownloadRunnable owner, String filePath, String url,
			String localPath) {
		super(filePath, url);
		this.owner = owner;
		this.localPath = localPath;
	}

	@Override
	public void onFinished(boolean success) {
		// The path is set before the superclass hook and before playback starts, whatever success
		// is.
		owner.owner.videoPath = localPath;
		super.onFinished(success);
		owner.owner.new PlaybackThread(0).start();
	}

}
