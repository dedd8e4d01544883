package com.lanvator.views;

/**
 * Worker task that downloads the generated video file locally.
 * On failure shows an error state in the UI.
 */
class DownloadVideoTask implements Runnable {
    final OneKeyMakeActivity activity;

    DownloadVideoTask(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // rootPath + temp.mp4 is both the temp and the target path, so every download uses the
            // same file name.
            String tempPath = activity.rootPath + "temp.mp4";
            VideoDownloader downloader = new VideoDownloader(this, tempPath,
                    activity.uri, tempPath);
            downloader.download();
        } catch (Exception e) {
            // Only exceptions thrown while starting the download reach this branch.
            activity.runOnUiThread(new ShowErrorStateTask(this));
        }
    }
}
