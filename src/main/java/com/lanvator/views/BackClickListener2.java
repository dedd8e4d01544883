/*
 * Click handler for the player's back button that finishes the host activity and then replaces its
 * exit animation.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

class BackClickListener2 implements View.OnClickListener {
	final VideoPlayerFragment owner;

	BackClickListener2(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
		// overridePendingTransition has to follow finish() directly so that these slide animations
		// replace the default exit transition.
		owner.getActivity().overridePendingTransition(R.anim.push_right_out,
				R.anim.push_right_in);
	}

}
