/*
 * Spins the refresh button and then plays. It uses the local file at src when that file exists;
 * otherwise it goes through the activity's playAnimation.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.io.File;

class PlayButtonClickListener implements View.OnClickListener {
    final OneKeyMakeActivity activity;

    PlayButtonClickListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One 300 ms turn about the button's center, repeated once, lasts about 600 ms. With
        // fill-after off, the button returns to its starting angle.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setRepeatCount(1);
        rotate.setFillAfter(false);
        activity.refreshButton.startAnimation(rotate);
        // A null src, or a path whose file is missing, falls through to playAnimation instead of
        // PlayThread.
        if (activity.src != null && new File(activity.src).exists()) {
            activity.videoPath = activity.src;
            activity.new PlayThread(0).start();
        } else {
            activity.playAnimation();
        }
    }
}
