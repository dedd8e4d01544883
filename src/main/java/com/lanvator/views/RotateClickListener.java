/*
 * Spins the refresh button, then replays the video. It plays from the local source file when that
 * file exists, and otherwise has the player load the video again.
 */
package com.lanvator.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.io.File;

class RotateClickListener implements View.OnClickListener {
    final VideoPlayer player;

    RotateClickListener(VideoPlayer player) {
        this.player = player;
    }

    public void onClick(View v) {
        Animation rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // One repeat makes the 300 ms spin play twice, about 600 ms in all. Because fill-after is
        // off, the button ends at its starting angle.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(false);
        player.refreshButton.startAnimation(rotateAnimation);

        if (player.src != null && new File(player.src).exists()) {
            player.videoPath = player.src;
            // Playback restarts on a new inner PlaybackThread of the player, built with 0 as its
            // argument.
            player.new PlaybackThread(0).start();
        } else {
            player.loadVideo();
        }
    }
}
