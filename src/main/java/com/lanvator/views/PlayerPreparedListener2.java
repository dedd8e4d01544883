/*
 * A prepared callback tied to OneKeyMakePlayer; its empty body takes no action when the media
 * player reports it is ready.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores the prepared event.
 */
class PlayerPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final OneKeyMakePlayer activity;

    PlayerPreparedListener2(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
