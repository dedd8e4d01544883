/*
 * A MediaPlayer buffering callback that holds the make activity; its empty body leaves the
 * activity unchanged for every percent reported.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores buffering updates.
 */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final OneKeyMakeActivity activity;

    BufferingListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
