/*
 * Builds outputDir + "temp.mp4" by plain concatenation, makes sure outputDir exists, and hands
 * that path and the activity's videoUri to a VideoDownloadTask; if creating or running the task
 * throws, it posts the network-error display to the activity's handler.
 */
package com.lanvator.views;

import java.io.File;

class VideoDownloadRunnable implements Runnable {
	
	final MultiMediaActivity activity;

	VideoDownloadRunnable(MultiMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		/** M:本地存放PATH及文件路径. **/
		final String localPath = activity.outputDir + "temp.mp4";

		final File tempDir = new File(activity.outputDir);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		try {
			/** M:下载视频. **/
			new VideoDownloadTask(this, localPath, activity.videoUri, localPath).download();
		} catch (Exception e) {
			activity.handler.post(new DownloadErrorRunnable(this));
		}
	}
}
