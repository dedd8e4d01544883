/*
 * A click handler that passes straight to the player activity's exitPlayer, doing nothing before
 * or after.
 */
package com.lanvator.views;

import android.view.View;

class PlayerPlayClickListener implements View.OnClickListener {
    final OneKeyMakePlayer activity;

    PlayerPlayClickListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPlayer();
    }
}
