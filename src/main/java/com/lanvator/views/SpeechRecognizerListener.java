/*
 * Feeds the recognizer's callbacks into the speech activity. The result text is cleared when
 * speech begins and when it ends, errors show their description, and each result is passed to
 * appendResult. Volume and other events are ignored.
 */
package com.lanvator.views;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final SpeechActivity activity;

    SpeechRecognizerListener(SpeechActivity activity) {
        this.activity = activity;
    }

    public void onVolumeChanged(int volume, byte[] data) {

    }

    public void onBeginOfSpeech() {
        activity.resultText.setText("");
    }

    public void onError(SpeechError error) {
        activity.resultText.setText(error.getPlainDescription(true));
    }

    public void onEndOfSpeech() {
        activity.resultText.setText("");
    }

    public void onResult(RecognizerResult material, boolean isLast) {
        // isLast is not checked, so partial and final results are appended alike.
        activity.appendResult(material);
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }
}
