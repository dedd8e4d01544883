package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Buffering listener that ignores every update and only keeps the player it was built with.
 */
class NoopBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
  	
  	private final PreviewPlayer player;
  	
  	NoopBufferingListener(PreviewPlayer player) {
  		this.player = player;
  	}
  	
  	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
