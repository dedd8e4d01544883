/*
 * Runnable posted by ShotLoadedCallback, so the shot list refresh after project loading runs
 * through the activity handler.
 */
package com.lanvator.views;

class RefreshShotListTask implements Runnable {

    final ShotLoadedCallback callback;

    RefreshShotListTask(ShotLoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.activity.shotListFragment.refresh();
    }
}
