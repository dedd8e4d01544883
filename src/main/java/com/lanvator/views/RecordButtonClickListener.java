/*
 * Handles the record and play buttons. The record button disables itself first. If a controller
 * exists and is not recording, it starts a new take: it disables play, shows the stop label,
 * builds the audio path as outputDir plus the animSrc file name plus .aac, and restarts playback.
 * Otherwise it finishes the recording. The play button calls recordAudio and only prints its
 * errors.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.R;

import java.io.IOException;
import java.util.Calendar;

class RecordButtonClickListener implements View.OnClickListener {

	final MultiMediaActivity activity;

	RecordButtonClickListener(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record:

			activity.recordButton.setEnabled(false);
			
			// 尚未录音：开始录音
			if (activity.controller != null && !activity.controller.isRecording()) {
				activity.playButton.setEnabled(false);
				activity.recordButton.setText(R.string.record_stop);
				Calendar cal = Calendar.getInstance();

				cal.getTime();

				// 录音路径：1.截去URI中非文件名
				String name = activity.animSrc;

				// For animSrc "a/b/clip.mp4" the name becomes "clip.mp4" here, then "clip" below,
				// giving outputDir + "clip.aac".
				if (name.contains("\\")) {
					name = name.substring(name.lastIndexOf("\\") + 1);
				}

				if (name.contains("/")) {
					name = name.substring(name.lastIndexOf("/") + 1);
				}
				// 录音路径：1.截去URI中非文件名

				// 录音路径：2.截取去掉后缀的文件名
				if (name.contains(".mp4")) {
					name = name.substring(0, name.indexOf(".mp4"));
				}
				// 录音路径：2.截取去掉后缀的文件名

				// MIC录音路径
				activity.audioPath = activity.outputDir + name + ".aac";
				// 音频存储路径
				activity.controller.setAudioPath(activity.audioPath);

				try {
					activity.restartPlayback(false);
				} catch (Exception e) {
					activity.recordButton.setEnabled(true);
				}

			}
			// 正在录音：结束录音
			else {
				activity.onRecordFinished();
			}
			
			break;
		// 视频和麦克风同步播放按钮点击
		case R.id.btn_play:
			
			try {
				activity.recordAudio();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		}

	}
}
