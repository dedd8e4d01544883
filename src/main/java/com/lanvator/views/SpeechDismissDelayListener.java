/*
 * When the dialog is dismissed, queues a cancel-button click on the current thread's Handler
 * instead of running it inside the dismiss callback.
 */
package com.lanvator.views;

import android.content.DialogInterface;
import android.os.Handler;

class SpeechDismissDelayListener implements DialogInterface.OnDismissListener {
    final SpeechActivity activity;

    SpeechDismissDelayListener(SpeechActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        new Handler().postDelayed(new DelayedConfirmRunnable(this), 0);
    }
}
