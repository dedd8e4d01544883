/*
 * A MediaPlayer prepared callback for the make activity; its empty body takes no action when the
 * player becomes ready.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores the prepared event.
 */
class DefaultPreparedListener implements MediaPlayer.OnPreparedListener {
    final OneKeyMakeActivity activity;

    DefaultPreparedListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
