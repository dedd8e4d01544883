/*
 * Back-key interceptor for the saving dialog that cancels all shotManager work and returns false,
 * unlike the interceptors that return true.
 */
package com.lanvator.views;

import com.lanvator.widgets.LoadingDialog;

class SaveCancelCallback implements LoadingDialog.BackKeyInterceptor {

    final SaveShotPromptListener parent;

    SaveCancelCallback(SaveShotPromptListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onBackKey() {
        parent.activity.shotManager.cancelAll();
        return false;
    }
}
