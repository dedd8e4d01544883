/*
 * Passed to prepareAndPlay after a successful download; when that finishes, it calls the
 * activity's runOnUi.
 */
package com.lanvator.views;

class DownloadFinishCallback implements  MultiMediaActivity.FinishCallback {
	
	final VideoDownloadTask task;
	
	DownloadFinishCallback(VideoDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onFinished() {
		task.owner.activity.runOnUi();
	}
}
