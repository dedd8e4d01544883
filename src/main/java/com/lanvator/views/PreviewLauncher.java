/*
 * Opens PreviewPlayer for the model's camera path and waits for its answer under request code 101;
 * PlayHandler posts it for message 205.
 */
package com.lanvator.views;

import android.content.Intent;
import android.os.Message;

class PreviewLauncher implements Runnable {
    final PlayHandler handler;
    final Message message;

    PreviewLauncher(final PlayHandler handler, final Message message) {
        this.handler = handler;
        this.message = message;
    }

    public void run() {
        final String path = handler.controller.model.getCameraPath();
        final Intent intent = new Intent(handler.controller.getHostActivity(), PreviewPlayer.class);
        intent.putExtra("uri", path.trim());
        // animSrc drops the extension, so "/x/clip.mp4" gives "/x/clip"; unlike uri, the path is
        // not trimmed here.
        intent.putExtra("animSrc", path.substring(0, path.lastIndexOf(".")));
        intent.putExtra("title", "示例标题");
        intent.putExtra("imagePath", "");
        intent.putExtra("sender", EditFragment.class.getName());
        // continue carries the text of the message's obj, or null.
        intent.putExtra("continue", message.obj == null ? null : message.obj.toString());

        handler.controller.launchForResult(intent, 101);
    }
}
