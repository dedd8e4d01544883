/*
 * Buffering listener that VideoPlayerFragment.setupListeners registers; it ignores every buffering
 * update.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class FragmentBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerFragment owner;

	FragmentBufferingListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
	}

}
