/*
 * Handles a refresh-button click: it spins the button around its center and reloads the video at
 * once, without waiting for the animation to end.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateRefreshClickListener implements View.OnClickListener {

	final MultiMediaActivity activity;

	RotateRefreshClickListener(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Animation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);

		rotateAnimation.setDuration(300);

		// Repeat count 1 plays the 300 ms turn twice, about 600 ms in all.
		rotateAnimation.setRepeatCount(1);

		rotateAnimation.setFillAfter(false);

		activity.refreshButton.startAnimation(rotateAnimation);

		// 重新加载动画视频
		activity.loadVideo();

	}
}
