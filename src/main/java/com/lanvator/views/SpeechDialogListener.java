/*
 * Receives results and errors from the recognizer dialog. Each result goes to the activity's
 * appendResult, and an error shows its description, then triggers the cancel-button path.
 */
package com.lanvator.views;

import android.os.Handler;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class SpeechDialogListener implements RecognizerDialogListener {
    final SpeechActivity activity;

    SpeechDialogListener(SpeechActivity activity) {
        this.activity = activity;
    }

    public void onResult(RecognizerResult results, boolean isLast) {
        activity.appendResult(results);
    }

    public void onError(SpeechError error) {
        activity.resultText.setText(error.getPlainDescription(true));
        // Posting with a 0 ms delay runs the cancel click after this callback returns, on the
        // thread that created the Handler.
        new Handler().postDelayed(new DelayedErrorClickRunnable(this), 0);
    }
}
