/*
 * Completion listener for project loading that posts a RefreshShotListTask to the activity
 * handler, so the shot list refreshes through that handler.
 */
package com.lanvator.views;

import com.lanvator.database.AnimationDao.OnCompleteListener;

class ShotLoadedCallback implements OnCompleteListener {

    final InitEditorTask task;

    ShotLoadedCallback(InitEditorTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        task.activity.handler.post(new RefreshShotListTask(this));
    }
}
