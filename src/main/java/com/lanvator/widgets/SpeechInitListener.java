package com.lanvator.widgets;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

/**
 * When the synthesizer reports success, this applies the settings and starts speaking the dialog's
 * current text with the shared synthesizer listener; other codes leave it silent.
 */
final class SpeechInitListener implements InitListener
{
	@Override
	public void onInit(int code)
	{
		if (code == ErrorCode.SUCCESS)
		{
			SmartAssistantDialog.configureSynthesizer();
			SmartAssistantDialog.speechSynthesizer.startSpeaking(SmartAssistantDialog.currentText,
					SmartAssistantDialog.synthesizerListener);
		}
	}
}
