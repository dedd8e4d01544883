/*
 * Starts a new thread running BackgroundTask on each click, which keeps that work off the UI
 * thread.
 */
package com.lanvator.views;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final OneKeyMakeActivity activity;

    BackgroundClickListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new Thread(new BackgroundTask(this)).start();
    }
}
