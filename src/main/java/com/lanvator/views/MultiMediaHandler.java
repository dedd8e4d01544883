/*
 * Main-thread handler for the record screen: message 0 re-enables the record button; message 1
 * also calls updateProgressParts(7) and starts recordAudio.
 */
package com.lanvator.views;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 消息Handler，此类继承自Handler，通过判断msg.what的类型来做相应的UI操作。
 */
@SuppressLint("HandlerLeak") 
class MultiMediaHandler extends Handler {
	final MultiMediaActivity activity;

	MultiMediaHandler(MultiMediaActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void handleMessage(Message msg) {

		// Any other what value passes through with no effect.
		switch (msg.what) {
		case 0:
			activity.recordButton.setEnabled(true);
			break;
		case 1:

			activity.recordButton.setEnabled(true);
			try {
				// An exception of the four caught kinds is swallowed here, and the record button
				// stays enabled.
				activity.updateProgressParts(7);
				activity.recordAudio();
			} catch (IllegalArgumentException e) {
				// 播放失败时忽略
			} catch (SecurityException e) {
				// 播放失败时忽略
			} catch (IllegalStateException e) {
				// 播放失败时忽略
			} catch (IOException e) {
				// 播放失败时忽略
			}

			break;
		}

	}

}
