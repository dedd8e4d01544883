package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Prepared listener with an empty callback, so preparing triggers nothing from it.
 */
class NoopPreparedListener implements MediaPlayer.OnPreparedListener {

	private final PreviewPlayer player;
	
	NoopPreparedListener(PreviewPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}
