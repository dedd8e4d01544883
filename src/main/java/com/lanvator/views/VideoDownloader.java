package com.lanvator.views;

import com.lanvator.imaging.FileDownloader;

/**
 * FileDownloader subclass that downloads the generated video to a
 * temp path and then starts playback from the downloaded file.
 */
class VideoDownloader extends FileDownloader {
    final DownloadVideoTask task;
    final String targetPath;

    VideoDownloader(DownloadVideoTask task, String tempPath, String url, String targetPath) {
        super(tempPath, url);
        this.task = task;
        this.targetPath = targetPath;
    }

    @Override
    public void onFinished(boolean success) {
        // videoPath points at the downloaded file before PlayThread starts; PlayThread(0) starts
        // after super.onFinished returns.
        task.activity.videoPath = targetPath;
        super.onFinished(success);
        task.activity.new PlayThread(0).start();
    }
}
