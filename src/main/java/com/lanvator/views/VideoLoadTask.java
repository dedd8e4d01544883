/*
 * Runs on the thread started by loadVideo and downloads videoUrl into appDir + "temp.mp4" through
 * FileDownloadTask, which then starts playback. If building the downloader or calling download
 * throws, LoadErrorTask is posted through the fragment's handler to show the error state.
 */
package com.lanvator.views;

import android.util.Log;

import com.lanvator.imaging.FileDownloader;

class VideoLoadTask implements Runnable {

    final VideoCommentFragment fragment;

    public VideoLoadTask(VideoCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Log.i("@zls", "video url:" + fragment.videoUrl);
            FileDownloader downloader;
            // The same path is passed as both the temporary and the final file, so every load
            // overwrites temp.mp4.
            String temp = fragment.appDir + "temp.mp4";
            downloader = new FileDownloadTask(this, temp, fragment.videoUrl,
                    temp);

            downloader.download();
        } catch (Exception e) {
            fragment.handler.post(new LoadErrorTask(this));

        }
    }
}
