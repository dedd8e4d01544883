/*
 * Prepared listener bound to a VideoPlayer; it does nothing when the player finishes preparing.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class PlayerPreparedListener3 implements MediaPlayer.OnPreparedListener {
	final VideoPlayer player;

	PlayerPreparedListener3(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
	}

}
