/*
 * Buffering listener bound to a VideoPlayer; it ignores every update, including the reported
 * percentage.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class PlayerBufferingListener2 implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayer player;

	PlayerBufferingListener2(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
	}

}
