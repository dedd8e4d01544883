/*
 * Runs as a MultiMediaActivity finish callback: it calls the activity's runOnUi first and then
 * pauseRecording.
 */
package com.lanvator.views;

class ActivityRefreshCallback implements  MultiMediaActivity.FinishCallback {
	
	final MultiMediaActivity activity;
	
	ActivityRefreshCallback(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		activity.runOnUi();
		activity.pauseRecording();
		
	}
}
