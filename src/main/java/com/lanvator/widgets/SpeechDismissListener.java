package com.lanvator.widgets;

import android.content.DialogInterface;

/**
 * Runs for every dismissal, including the back key. Speech stops only while the dismissed dialog
 * is still the current one: a dialog replaced by show() had its speech stopped there, and the new
 * dialog's speech goes on. The caller's callback runs after that, if one was given.
 */
final class SpeechDismissListener implements DialogInterface.OnDismissListener
{
	final SmartAssistantDialog.DismissCallback callback;

	SpeechDismissListener(SmartAssistantDialog.DismissCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (SmartAssistantDialog.speechSynthesizer != null && dialog == SmartAssistantDialog.dialog)
		{
			SmartAssistantDialog.speechSynthesizer.stopSpeaking();
			SmartAssistantDialog.speechSynthesizer.destroy();
		}

		if (callback != null)
		{
			callback.onDismissed(dialog);
		}
	}
}
