/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer of iFlytek's MSC speech SDK (vendor-shipped, not
 * served by any registry). No audio is made: speaking reports onSpeakBegin, full progress over the
 * text and onCompleted on the main looper.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener)
	{
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		synthesizer.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return synthesizer;
	}

	/** There is no voice to tune: every parameter is accepted. */
	public boolean setParameter(String key, String value)
	{
		return true;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener)
	{
		stopSpeaking();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onSpeakBegin();
				listener.onSpeakProgress(100, 0, text.length());
				listener.onCompleted(null);
			}
		});
		return ErrorCode.SUCCESS;
	}

	public void stopSpeaking()
	{
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy()
	{
		stopSpeaking();
		return true;
	}
}
