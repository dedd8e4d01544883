/*
 * Click handler for the player's center button; it calls VideoPlayerFragment.saveVideo on the UI
 * thread.
 */
package com.lanvator.views;

import android.view.View;

class SaveClickListener2 implements View.OnClickListener {
	final VideoPlayerFragment owner;

	SaveClickListener2(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.saveVideo();
	}

}
