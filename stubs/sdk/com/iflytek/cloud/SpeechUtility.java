/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of iFlytek's MSC speech SDK (not served by any
 * registry): the SDK's set-up call. The stand-in needs no app id, so it only makes the one instance.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility
{
	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params)
	{
		if (utility == null)
		{
			utility = new SpeechUtility();
		}
		return utility;
	}
}
