/*
 * Receives the speech synthesizer's callbacks, but only completion matters: when speaking ends,
 * SmartAssistantDialog is closed, and every other event is ignored.
 */
package com.lanvator.widgets;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * The assistant's speech: when the text has been spoken, the assistant dialog closes.
 */
final class SpeechSynthesizerListener implements SynthesizerListener
{
	@Override
	public void onSpeakBegin()
	{
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info)
	{
	}

	@Override
	public void onSpeakPaused()
	{
	}

	@Override
	public void onSpeakResumed()
	{
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos)
	{
	}

	@Override
	public void onCompleted(SpeechError error)
	{
		// error is not inspected, so a synthesis that ends with an error also closes the dialog.
		SmartAssistantDialog.dismiss();
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
	{
	}
}
