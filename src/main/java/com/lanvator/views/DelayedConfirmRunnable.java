/*
 * Posted after a speech dialog is dismissed; runs the activity's click handler as if its cancel
 * button were pressed.
 */
package com.lanvator.views;

class DelayedConfirmRunnable implements Runnable {
    final SpeechDismissDelayListener parent;

    DelayedConfirmRunnable(SpeechDismissDelayListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.onClick(parent.activity.cancelButton);
    }
}
