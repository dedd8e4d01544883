/*
 * Switches the loading dialog to the composing text once an upload succeeds, while the server
 * reply is still being read.
 */
package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class ComposeStartedNotifier implements Runnable {

    private final ComposeUploadListener parent;

    ComposeStartedNotifier(final ComposeUploadListener parent) {
        this.parent = parent;
    }

    public void run() {
        LoadingDialog.setMessage(parent.holder.fragment.getString(R.string.play_shot_composing));
    }
}
