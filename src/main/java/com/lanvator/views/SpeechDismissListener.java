/*
 * Runs the activity's cancel-button click immediately on dismissal, unlike
 * SpeechDismissDelayListener, which queues it.
 */
package com.lanvator.views;

import android.content.DialogInterface;

class SpeechDismissListener implements DialogInterface.OnDismissListener {
    final SpeechActivity activity;

    SpeechDismissListener(SpeechActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.onClick(activity.cancelButton);
    }
}
