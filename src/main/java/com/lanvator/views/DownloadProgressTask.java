/*
 * Posted from PlayerVideoDownloader.onProgress. It writes the downloaded kilobytes over startTime,
 * which that downloader keeps as the total size, into progressText.
 */
package com.lanvator.views;

import com.lanvator.view.R;

/**
 * Posts download progress to the activity's progress text view.
 */
class DownloadProgressTask implements Runnable {
    final PlayerVideoDownloader downloader;
    final long kb;

    DownloadProgressTask(PlayerVideoDownloader downloader, long kb) {
        this.downloader = downloader;
        this.kb = kb;
    }

    @Override
    public void run() {
        // For example, kb 300 with startTime 1200 shows the loading string followed by
        // 300kb/1200kb.
        downloader.task.activity.progressText.setText(
                downloader.task.activity.getString(R.string.loading) + kb + "kb/"
                        + downloader.task.activity.startTime + "kb");
    }
}
