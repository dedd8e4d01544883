/*
 * Receives MediaPlayer prepared events and takes no action, so preparation by itself changes
 * nothing here.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final MultiMediaActivity activity;
	
	PlayerPreparedListener(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 准备完成时不做处理
	}

}
