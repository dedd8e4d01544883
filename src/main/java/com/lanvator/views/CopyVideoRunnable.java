/*
 * Downloads the player's uri to a temp.mp4 file under the player's app directory. On any exception
 * it posts a network-error update to the UI thread.
 */
package com.lanvator.views;

class CopyVideoRunnable implements Runnable {
    final VideoPlayer player;

    CopyVideoRunnable(VideoPlayer player) {
        this.player = player;
    }

    public void run() {
        try {
            final String localPath = player.appDir + "temp.mp4";
            new DownloadAndPlayTask(this, localPath, player.uri, localPath).download();
        } catch (Exception e) {
            player.runOnUiThread(new NetworkErrorUiUpdater(this));
        }
    }
}
