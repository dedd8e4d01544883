/*
 * Posted one second after ResultRunnable runs, it calls the activity's onFuncButtonClick with a
 * null view.
 */
package com.lanvator.views;

import android.view.View;

class ReloadRunnable implements Runnable {
    final ResultRunnable runnable;

    ReloadRunnable(ResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.listener.activity
                .onFuncButtonClick((View) null);
    }
}
