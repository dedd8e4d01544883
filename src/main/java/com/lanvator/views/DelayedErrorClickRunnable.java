/*
 * Posted after a recognition error; invokes the activity's click handler with its cancel button as
 * the source view.
 */
package com.lanvator.views;

class DelayedErrorClickRunnable implements Runnable {
    final SpeechDialogListener parent;

    DelayedErrorClickRunnable(SpeechDialogListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.onClick(parent.activity.cancelButton);
    }
}
