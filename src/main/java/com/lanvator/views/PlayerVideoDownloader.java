/*
 * The downloader PlayerDownloadTask runs. onStart records the total size in kilobytes in the
 * activity's startTime. Each onProgress posts a DownloadProgressTask with the kilobytes received
 * so far. onFinished points videoPath at the downloaded file and starts a PlayerThread.
 */
package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

/**
 * FileDownloader subclass that downloads the animation video
 * to a temp path and then plays it.
 */
class PlayerVideoDownloader extends FileDownloader {
    final PlayerDownloadTask task;
    final String targetPath;

    PlayerVideoDownloader(PlayerDownloadTask task, String tempPath, String url, String targetPath) {
        super(tempPath, url);
        this.task = task;
        this.targetPath = targetPath;
    }

    @Override
    public void onStart(long totalSize, boolean isCached) {
        super.onStart(totalSize, isCached);
        // Integer division drops the remainder: for example, 1,500,000 bytes gives startTime 1464.
        task.activity.startTime = totalSize / 1024;
    }

    @Override
    public void onProgress(long bytesDownloaded, int percent, boolean isCached) {
        super.onProgress(bytesDownloaded, percent, isCached);
        long downloadedKb = bytesDownloaded / 1024;
        // Raises the total when progress passes it, so the shown total is never below the amount
        // received. For example, a total of 0 becomes 150 once 150 kb have arrived.
        if (task.activity.startTime < downloadedKb) {
            task.activity.startTime = downloadedKb;
        }
        task.activity.handler.post(new DownloadProgressTask(this, downloadedKb));
    }

    @Override
    public void onFinished(boolean success) {
        // videoPath is set before the PlayerThread starts, so it is in place when the thread runs.
        task.activity.videoPath = targetPath;
        super.onFinished(success);
        task.activity.new PlayerThread(0).start();
    }
}
