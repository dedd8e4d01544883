/*
 * A buffering callback tied to OneKeyMakePlayer; its empty body leaves the player screen unchanged
 * as percent updates arrive.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores buffering updates.
 */
class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final OneKeyMakePlayer activity;

    PlayerBufferingListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
