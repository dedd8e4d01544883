/*
 * Spins the refresh button once around its centre and retries loading the video.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RefreshClickListener implements View.OnClickListener {

  	private final VideoCommentFragment fragment;
  	
  	RefreshClickListener(VideoCommentFragment fragment) {
  		this.fragment = fragment;
  	}
  	
  	@Override
	public void onClick(View v) {
		// Pivots of 0.5 relative to the view itself rotate the button about its centre; a repeat
		// count of 1 plays the turn twice, 600 ms in all, and fillAfter false leaves the button
		// unrotated afterwards.
		Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatCount(1);
		animation.setFillAfter(false);
		fragment.refreshButton.startAnimation(animation);
		// loadVideo hides this button while loading and shows it again if the network check fails.
		fragment.loadVideo();
	}
}
