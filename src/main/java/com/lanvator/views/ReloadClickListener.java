/*
 * A click handler that calls the make activity's saveAnimation and nothing else, whatever view was
 * clicked.
 */
package com.lanvator.views;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final OneKeyMakeActivity activity;

    ReloadClickListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAnimation();
    }
}
