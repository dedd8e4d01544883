/*
 * Receives MediaPlayer buffering-progress updates and ignores them, so buffering never changes
 * what the activity shows.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

	final MultiMediaActivity activity;

	BufferingUpdateListener(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferingProgress) {
		// 缓冲进度不做处理
	}

}
