/*
 * Posted by AnimationFetchCallback only after it has stored the fetched AnimationInfo and
 * videoPath, so both fields are set when this runs. It closes the loading dialog and opens
 * OneKeyMakePlayer for a result.
 */
package com.lanvator.views;

import android.content.Intent;

import com.lanvator.widgets.LoadingDialog;

/**
 * Dismisses the loading dialog and launches the OneKeyMakePlayer activity
 * with the activity's uri and animation details.
 */
class LaunchPlayerTask implements Runnable {
    final AnimationFetchCallback callback;

    LaunchPlayerTask(AnimationFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        Intent intent = new Intent(callback.activity, OneKeyMakePlayer.class);
        // videoPath is trimmed so that surrounding whitespace is not passed to the player as part
        // of the uri.
        intent.putExtra("uri", callback.activity.videoPath.trim());
        intent.putExtra("animSrc", callback.activity.animation.getAnimationSrc());
        intent.putExtra("title", callback.activity.animation.getName());
        intent.putExtra("imagePath", callback.activity.animation.getKeyImage());
        // The player's result comes back to the activity tagged with request code 101.
        callback.activity.startActivityForResult(intent, 101);
    }
}
