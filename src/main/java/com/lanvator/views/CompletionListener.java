/*
 * A MediaPlayer completion callback for the make activity; its empty body takes no action when
 * playback ends.
 */
package com.lanvator.views;

import android.media.MediaPlayer;

/**
 * Ignores playback completion.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final OneKeyMakeActivity activity;

    CompletionListener(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
