/*
 * Shows a nonzero recognizer init code as plain text in the activity's result view; a code of 0
 * leaves the view untouched.
 */
package com.lanvator.views;

import android.view.View;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final SpeechActivity activity;

    SpeechInitListener(SpeechActivity activity) {
        this.activity = activity;
    }

    public void onInit(int code) {
        if (code != 0) {
            activity.resultText.setVisibility(View.VISIBLE);
            activity.resultText.setText(code + "");
        }
    }
}
