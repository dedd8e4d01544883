/*
 * Completion listener bound to a VideoPlayer; it does nothing when playback finishes.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class PlayerCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final VideoPlayer player;

	PlayerCompletionListener2(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer backPlayer) {
	}

}
