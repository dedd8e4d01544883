/*
 * A completion callback tied to OneKeyMakePlayer; its empty body takes no action when the media
 * finishes playing.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores playback completion.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final OneKeyMakePlayer activity;

    PlayerCompletionListener(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
