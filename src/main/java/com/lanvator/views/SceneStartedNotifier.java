/*
 * Switches the loading dialog to the composing text once a scene upload succeeds and its reply is
 * being read.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class SceneStartedNotifier implements Runnable {

    private final SceneUploadListener parent;

    SceneStartedNotifier(final SceneUploadListener parent) {
        this.parent = parent;
    }

    public void run() {
        LoadingDialog.setMessage(parent.holder.fragment.getString(R.string.play_shot_composing));
    }
}
