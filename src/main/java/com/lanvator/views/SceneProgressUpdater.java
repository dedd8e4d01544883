/*
 * Sets the loading dialog to the uploading text followed by the percentage that
 * SceneUploadListener.onProgress formats, such as "25%".
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class SceneProgressUpdater implements Runnable {

    private final SceneUploadListener parent;
    private final String text;

    SceneProgressUpdater(final SceneUploadListener parent, final String text) {
        this.parent = parent;
        this.text = text;
    }

    public void run() {
        LoadingDialog.setMessage(parent.holder.fragment.getString(R.string.play_uploading) + text);
    }
}
