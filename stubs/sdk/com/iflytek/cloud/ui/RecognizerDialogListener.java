/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialogListener of iFlytek's MSC speech SDK (not
 * served by any registry).
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener
{
	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
