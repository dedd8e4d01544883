/*
 * A click handler that hands control to the player activity's finishWithResult and does no work of
 * its own.
 */
package com.lanvator.views;

import android.view.View;

class PlayerPauseClickListener implements View.OnClickListener {
    final OneKeyMakePlayer activity;

    PlayerPauseClickListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
