/*
 * Save callback from the shot list that forwards to the activity's right-button click handler with
 * a null view.
 */
package com.lanvator.views;

import com.lanvator.listener.ActionCallback;

class ResetShotCallback implements ActionCallback {

    final InitEditorTask task;

    ResetShotCallback(InitEditorTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        task.activity.onRightButtonClick(null);
    }
}
