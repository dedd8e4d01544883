package com.lanvator.views;

import com.lanvator.model.AnimationInfo;

/**
 * Reads the length of the animation being dubbed (the "time" of the AnimationInfo JSON the screen
 * was opened with) for the clock; a JSON without one keeps the caller's "duration".
 */
class AnimationLoadThread implements Runnable {

	final MultiMediaActivity activity;

	AnimationLoadThread(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int time = AnimationInfo.fromJson(activity.getIntent().getStringExtra("jsonString")).getTime();
			if (time > 0) {
				activity.duration = time;
			}
		} catch (Exception e) {
		}
	}
}
