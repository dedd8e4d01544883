package com.lanvator.views;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades in the background view on the UI thread.
 * Fades from 0 to 1 alpha over 10ms.
 */
class FadeInTask implements Runnable {
    final OneKeyMakePlayer activity;

    FadeInTask(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no bgTransparent nothing happens. The 10 ms fade makes the view appear almost at
        // once.
        if (activity.bgTransparent != null) {
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(10);
            activity.bgTransparent.startAnimation(alpha);
            activity.bgTransparent.setVisibility(View.VISIBLE);
        }
    }
}
