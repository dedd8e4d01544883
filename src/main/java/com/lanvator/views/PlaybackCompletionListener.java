/*
 * When playback completes while the controller is recording, it ends the recording through
 * onRecordFinished; without a controller, or when not recording, it does nothing.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	
	final MultiMediaActivity activity;
	
	PlaybackCompletionListener(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// 录音状态结束
		if (activity.controller != null && activity.controller.isRecording()) {
			activity.onRecordFinished();
		}
	}
}
