package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

/**
 * BackKeyInterceptor callback that intercepts the hardware back key while loading.
 * If a network service reference is held, cancels it.
 * Triggers navigation back with a null View parameter.
 */
class InnerBackCallback implements LoadingDialog.BackKeyInterceptor {
    final OneKeyMakeActivity.ListLoadTask task;

    InnerBackCallback(OneKeyMakeActivity.ListLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onBackKey() {
        // Any held service is cancelled before navigating back with no view.
        if (task.activity.service != null) {
            task.activity.service.cancel();
        }
        task.activity.onNavigateBack(null);
        // Returns false after navigating back; LoadingDialog decides what that value means.
        return false;
    }
}
