package com.lanvator.views;

import android.content.Intent;

class DelayedSpeechTask implements Runnable {

    final InitEditorTask task;

    DelayedSpeechTask(InitEditorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Posted 1000 ms after loadShots, only when the sender extra is speech.
        // Opens speech input as the floating button's left half does.
        Intent speech = new Intent(task.activity, SpeechActivity.class);
        speech.putExtra("mode", "speech");
        task.activity.startActivityForResult(speech, 103);
    }
}
