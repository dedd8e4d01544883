/*
 * Spins the fragment's refresh button and replays the video. A cached file that still exists is
 * played by starting the fragment's PlaybackThread; otherwise downloadVideo fetches the video.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.io.File;

class CachedVideoRefreshClickListener implements View.OnClickListener {
	final VideoPlayerFragment owner;

	CachedVideoRefreshClickListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(300);
		// One repeat means the button turns twice, 600 ms in all.
		rotate.setRepeatCount(1);
		rotate.setFillAfter(false);
		owner.refreshButton.startAnimation(rotate);
		if (owner.cachedPath != null && new File(owner.cachedPath).exists()) {
			owner.videoPath = owner.cachedPath;
			owner.new PlaybackThread(0).start();
		} else {
			owner.downloadVideo();
		}
	}

}
