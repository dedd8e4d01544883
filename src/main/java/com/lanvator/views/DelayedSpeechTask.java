package com.lanvator.views;

class DelayedSpeechTask implements Runnable {

    final InitEditorTask task;

    DelayedSpeechTask(InitEditorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Posted 1000 ms after loadShots, only when the sender extra is speech.
        task.activity.startSpeech(null);
    }
}
