/*
 * When a MediaPlayer finishes, calls AudioHelper.releasePlayer with the message id captured at
 * creation, which releases the player and posts that message.
 */
package com.lanvator.imaging;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {
	final AudioHelper outer;
	final int what;

	PlaybackCompletionListener(AudioHelper audioHelper, int what) {
		this.outer = audioHelper;
		this.what = what;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		outer.releasePlayer(what);
	}

}
