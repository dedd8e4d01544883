/*
 * Back-key hook for the loading dialog that cancels all work on the activity's shot manager when
 * one exists, then returns false.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class ShotCancelListener implements LoadingDialog.BackKeyInterceptor {
    final NewPlayFragmentActivity activity;

    ShotCancelListener(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackKey() {
        if (activity.shotManager != null)
            activity.shotManager.cancelAll();
        return false;
    }
}
