/*
 * Lets a back-key press on the loading dialog cancel the wrapped fetch task if it has not
 * finished.
 */
package com.lanvator.cartoon.adapter;

import android.os.AsyncTask;

import com.lanvator.widgets.LoadingDialog;

class CancelTaskCallback implements LoadingDialog.BackKeyInterceptor {
    final ShortPlayAdapter.AnimationFetchTask task;

    CancelTaskCallback(ShortPlayAdapter.AnimationFetchTask task) {
        this.task = task;
    }

    @Override
    public boolean onBackKey() {
        if (this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.cancel(true);
        }
        // Returns false whether or not a cancel happened.
        return false;
    }
}
