package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Completion listener whose callback does nothing, so the end of playback triggers no action here.
 */
class NoopCompletionListener implements MediaPlayer.OnCompletionListener {
  	
  	private final PreviewPlayer player;
  	
  	NoopCompletionListener(PreviewPlayer player) {
  		this.player = player;
  	}
  	
  	@Override
	public void onCompletion(MediaPlayer mp) {
	}
}
