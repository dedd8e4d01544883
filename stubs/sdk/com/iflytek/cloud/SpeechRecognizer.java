/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer of iFlytek's MSC speech SDK (vendor-shipped, not
 * served by any registry), standing in for the microphone and the cloud recogniser. What the user
 * says is the static setting setSpokenText (set by a test or the start command). Listening reports
 * onBeginOfSpeech, onEndOfSpeech, then the words as one last result in the SDK's JSON form
 * ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}); with nothing said it reports the SDK's
 * "no speech" error. Callbacks arrive on the main looper, like the SDK's.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer
{
	private static String spokenText;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Sets the words the user says into the microphone from now on; null or "" is silence. */
	public static void setSpokenText(String text)
	{
		spokenText = text;
	}

	/** The recogniser's last result for what is being said, or null when nothing is said. */
	public static RecognizerResult hear()
	{
		if (spokenText == null || spokenText.length() == 0)
		{
			return null;
		}
		try
		{
			JSONObject word = new JSONObject().put("sc", 0).put("w", spokenText);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			return new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws)).toString());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The SDK's error for silence. */
	public static SpeechError noSpeech()
	{
		return new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦.");
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener)
	{
		SpeechRecognizer recognizer = new SpeechRecognizer();
		recognizer.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return recognizer;
	}

	/** There is no engine to tune: every parameter is accepted. */
	public boolean setParameter(String key, String value)
	{
		return true;
	}

	public int startListening(final RecognizerListener listener)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				RecognizerResult result = hear();
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				if (result == null)
				{
					listener.onError(noSpeech());
				}
				else
				{
					listener.onResult(result, true);
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** Stops recording; what was said is still recognised. */
	public void stopListening()
	{
	}

	/** Stops recording and drops the result. */
	public void cancel()
	{
		handler.removeCallbacksAndMessages(null);
	}

	public boolean destroy()
	{
		cancel();
		return true;
	}
}
