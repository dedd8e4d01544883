package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

/**
 * Downloads the player's video to appDir + "temp.mp4" on a worker thread, then prepares and plays
 * it. A failed prepare shows the error state.
 */
class VideoLoadRunnable implements Runnable {

	final PlayerWithCommentActivity activity;

	VideoLoadRunnable(PlayerWithCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String temp = activity.appDir + "temp.mp4";
		try {
			new FileDownloader(temp, activity.uri) {
				@Override
				public void onFinished(boolean success) {
					activity.videoPath = temp;
					super.onFinished(success);
					activity.new PrepareThread(0).start();
				}
			}.download();
		} catch (Exception e) {
			activity.commentHandler.post(new VideoPrepareErrorRunnable(activity.new PrepareThread(0)));
		}
	}
}
