/*
 * Fades the player's transparent background in and makes it visible, and does nothing while that
 * view is null.
 */
package com.lanvator.views;

import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

class FadeInRunnable implements Runnable {

	private final PreviewPlayer player;
	
	FadeInRunnable(PreviewPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		if (player.transparentBackground != null) {
			AlphaAnimation ama = new AlphaAnimation(0, 1);
			// The 10 ms duration makes the fade nearly instant; the visibility set after it keeps
			// the view shown once the animation ends.
			ama.setDuration(10);
			player.transparentBackground.startAnimation(ama);
			player.transparentBackground
					.setVisibility(LinearLayout.VISIBLE);
		}
	}
}
