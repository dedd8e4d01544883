/*
 * Resets playedSeconds so progress counts from zero, then sets up the seek bar, the duration text
 * and the record button before starting the timed progress updates.
 */
package com.lanvator.views;

import com.lanvator.imaging.DurationFormatter;

class PlaybackPreparedRunnable implements Runnable {
	
	final MultiMediaActivity activity;

	PlaybackPreparedRunnable(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playedSeconds = 0;
		// 进度条初始化：最大进度为播放器的时长
		activity.seekBar.setMax(activity.mediaPlayer.getDuration());

		// 总播放时长显示
		activity.durationText.setText(DurationFormatter.formatDuration(
				"m:ss", activity.duration));

		// 视频资源加载完毕，录音按钮可用
		activity.recordButton.setEnabled(true);

		// 播放进度定时更新任务启用
		activity.startProgressUpdates();
	}
}
