/*
 * When onFinished is called, points the fragment's videoPath at the local file before running the
 * base handler, then starts PlaybackThread from position 0. This happens whether or not success is
 * true.
 */
package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

class FileDownloadTask extends FileDownloader {

	private final VideoLoadTask owner;
	private final String localFile;

	FileDownloadTask(VideoLoadTask owner, String tempfile, String url,
					 String file) {
		super(tempfile, url);
		this.owner = owner;
		this.localFile = file;
	}

	@Override
	public void onFinished(boolean success) {
		owner.fragment.videoPath = localFile;
		super.onFinished(success);
		owner.fragment.new PlaybackThread(0).start();
	}
}
