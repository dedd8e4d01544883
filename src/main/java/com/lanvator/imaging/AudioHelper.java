/*
 * Records audio to one file path, plays audio from it, and reports each state change to the
 * caller's Handler as a message whose what value the caller chooses. The path lives in a static
 * field, so it is shared by every AudioHelper and has to be set before recording or playing.
 * Recording runs from startRecording until control(1, ...). Playback runs from startPlaying until
 * control(0, ...) or the end of the file, when PlaybackCompletionListener releases the player.
 */
package com.lanvator.imaging;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioHelper {
	/**
	 * Static, so a path set through one instance is seen by all of them.
	 */
	private static String audioPath = null;
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	/**
	 * Receives the start and stop messages; every message is sent through it, so it must not be
	 * null.
	 */
	private Handler handler = null;

	public AudioHelper(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 设置当前音频的路径
	 *
	 * @param path
	 *            音频路径
	 */
	public void setAudioPath(String path) {
		audioPath = path;
	}

	/**
	 * 获取当前音频的路径
	 *
	 * @return 音频路径
	 */
	public String getAudioPath() {
		return audioPath;
	}

	/* ----------------------录音方法------------------------ */
	/**
	 * 开始录音
	 *
	 * @param startWhat
	 *            开始标志
	 * @param source
	 *            录音音源
	 */
	public void startRecording(int startWhat, int source) {
		beginRecording(startWhat, source);
	}

	/**
	 * 开始播放音频
	 *
	 * @param min
	 *            未使用
	 * @param startWhat
	 *            播放结束时发送的消息标志
	 */
	public void startPlaying(int min, int startWhat) {
		play(min, startWhat);
	}

	/**
	 * 录音，播放控制
	 *
	 * @param control
	 *            控制方式（0播放 1录音）
	 * @param stopWhat
	 *            停止时发送的消息标志
	 */
	public void control(int control, int stopWhat) {
		// 播放
		if (control == 0) {
			// Stopping playback always posts stopWhat, even when no player exists, while stopping
			// a recording posts it only if a recorder was active. A control value other than 0 or
			// 1 does nothing.
			releasePlayer(stopWhat);
			// 录音
		} else if (control == 1) {
			stopRecording(stopWhat);
		}
	}

	/**
	 * 获取录音的Amplitude值
	 *
	 * @return Amplitude
	 */
	public int getMaxAmplitude() {
		int maxAmp = 0;
		// Returns 0 when no recorder is held; otherwise MediaRecorder reports the peak since its
		// previous call.
		if (recorder != null) {
			maxAmp = recorder.getMaxAmplitude();
		}
		return maxAmp;
	}

	/**
	 * 获取当前是否正在播放状态
	 *
	 * @return true：播放中，false：停止
	 */
	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	/**
	 * 获取当前是否正在录音状态
	 *
	 * @return true：录音中，false：停止
	 */
	public boolean isRecording() {
		// Both failure paths in beginRecording release the recorder and reset it to null, so this
		// reports false after a failed start.
		if (recorder == null) {
			return false;
		}
		return true;
	}

	/* ----------------------以下为对外不可见的方法------------------------ */
	// 播放音频
	private void play(int min, final int startWhat) {
		// The completion listener is bound only when a new player is built, so a startWhat passed
		// on a later call, made before the player is released, is not used. Release nulls the
		// field, so the next play builds a new player.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(new PlaybackCompletionListener(this,
					startWhat));
		}
		try {
			// reset() returns a reused player to its idle state so that setDataSource may be
			// called again.
			player.reset();
			player.setDataSource(audioPath);
			player.prepare();
			player.start();
		} catch (IOException e) {
			// No message is sent on this failure, so the caller gets no signal from this start.
			Log.e("", "prepare() failed");
		}
	}

	// 停止播放音频
	void releasePlayer(int stopWhat) {
		if (player != null) {
			player.release();
			player = null;
		}
		handler.sendMessage(handler.obtainMessage(stopWhat));
	}

	// 开始录制音频
	@SuppressLint("InlinedApi")
	private void beginRecording(int what, int audioSource) {
		// MediaRecorder needs this order: source, output format, encoder, then output file, all
		// before prepare().
		recorder = new MediaRecorder();
		recorder.setAudioSource(audioSource);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// 确保输出文件所在的文件夹存在
		ensureDirectory(audioPath.substring(0,audioPath.lastIndexOf("/")));
		recorder.setOutputFile(audioPath);


		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}

		// The start message goes out only after start() has succeeded.
		handler.sendMessage(handler.obtainMessage(what));
	}

	// 确保文件夹存在
	private void ensureDirectory(String path) {
		try {
			// Receives the part of audioPath before its last slash, e.g. "/sdcard/rec/a.aac" gives
			// "/sdcard/rec"; mkdirs creates any missing parents, and failures are ignored here.
			File f1 = new File(path);
			if (!f1.exists()) {
				f1.mkdirs();
			}
		} catch (Exception e) {
		}
	}

	// 停止录制音频
	private void stopRecording(int stopWhat) {
		if (recorder != null) {
			try {
				// Any exception from stop is swallowed; the recorder is still released and the
				// stop message is sent.
				recorder.setOnErrorListener(null);
				recorder.setPreviewDisplay(null);
				recorder.stop();
			} catch (Exception e) {
			}
			// Nulling the field makes isRecording() false and lets the next startRecording build a
			// fresh recorder.
			recorder.release();
			recorder = null;
			handler.sendMessage(handler.obtainMessage(stopWhat));
		}
	}
}
