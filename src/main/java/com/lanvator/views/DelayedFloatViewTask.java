/*
 * Runnable posted 100 ms after editor setup that makes the activity's floating view visible.
 */
package com.lanvator.views;

class DelayedFloatViewTask implements Runnable {

    final InitEditorTask task;

    DelayedFloatViewTask(InitEditorTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setFloatViewVisible(true);
    }
}
