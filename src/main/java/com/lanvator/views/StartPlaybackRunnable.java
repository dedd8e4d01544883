/*
 * Runnable that calls the preview player's startPlaybackDelayed when it runs.
 */
package com.lanvator.views;

class StartPlaybackRunnable implements Runnable {
  	
  	private final PreviewPlayer player;
  	
  	StartPlaybackRunnable(PreviewPlayer player) {
  		this.player = player;
  	}
  	
	public void run() {
		player.startPlaybackDelayed();
	}
}
