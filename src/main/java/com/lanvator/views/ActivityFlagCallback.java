/*
 * Runs as a MultiMediaActivity finish callback: it calls the activity's runOnUi and then
 * mutePlayer with the stored flag.
 */
package com.lanvator.views;

class ActivityFlagCallback implements MultiMediaActivity.FinishCallback {
	
	final MultiMediaActivity activity;
	final boolean flag;
	
	ActivityFlagCallback(MultiMediaActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onFinished() {
		activity.runOnUi();
		activity.mutePlayer(flag);
	}
}
