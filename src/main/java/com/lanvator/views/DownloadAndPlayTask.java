/*
 * FileDownloader subclass that, when its download finishes, points the owning player at the target
 * path and starts a new playback thread from position 0.
 */
package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

class DownloadAndPlayTask extends FileDownloader {
	final String targetPath;
	final CopyVideoRunnable owner;

	DownloadAndPlayTask(CopyVideoRunnable owner, String filePath, String url, String targetPath) {
		super(filePath, url);
		this.owner = owner;
		this.targetPath = targetPath;
	}

	@Override
	public void onFinished(boolean success) {
		// The path is set before the superclass hook runs, and playback is started whatever the
		// value of success is.
		owner.player.videoPath = targetPath;
		super.onFinished(success);
		owner.player.new PlaybackThread(0).start();
	}

}
