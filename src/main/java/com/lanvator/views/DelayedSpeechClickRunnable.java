/*
 * Runs the speech activity's click handler as if its OK button had been pressed.
 */
package com.lanvator.views;

class DelayedSpeechClickRunnable implements Runnable {
    final SpeechActivity activity;

    DelayedSpeechClickRunnable(SpeechActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.onClick(activity.okButton);
    }
}
