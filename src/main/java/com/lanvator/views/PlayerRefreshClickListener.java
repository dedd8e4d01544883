/*
 * A click handler that spins the refresh button and then restarts playback through the player
 * activity's startPlayback.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class PlayerRefreshClickListener implements View.OnClickListener {
    final OneKeyMakePlayer activity;

    PlayerRefreshClickListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One 300 ms spin about the center, repeated once. The animation does not block, so
        // startPlayback begins while it runs.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setRepeatCount(1);
        rotate.setFillAfter(false);
        activity.refreshButton.startAnimation(rotate);
        activity.startPlayback();
    }
}
