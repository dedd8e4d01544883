/*
 * Completion listener that VideoPlayerFragment.setupListeners registers; it does nothing when
 * playback ends.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class FragmentCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerFragment owner;

	FragmentCompletionListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
	}

}
