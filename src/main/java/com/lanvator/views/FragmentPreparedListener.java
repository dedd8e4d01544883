/*
 * Prepared listener from setupListeners; PlaybackThread replaces it with SeekOnPreparedListener
 * before every prepare.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class FragmentPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerFragment owner;

	FragmentPreparedListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
	}

}
