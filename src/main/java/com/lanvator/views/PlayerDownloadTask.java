package com.lanvator.views;

/**
 * Worker task that downloads the animation video file to local storage.
 * Reports progress via PlayerVideoDownloader callbacks.
 */
class PlayerDownloadTask implements Runnable {
    final OneKeyMakePlayer activity;

    PlayerDownloadTask(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Download and target share rootPath + temp.mp4. Exceptions thrown while starting the
            // download show the error state through the handler.
            String tempPath = activity.rootPath + "temp.mp4";
            PlayerVideoDownloader downloader = new PlayerVideoDownloader(this,
                    tempPath, activity.uri, tempPath);
            downloader.download();
        } catch (Exception e) {
            activity.handler.post(new PlayerShowErrorTask(this));
        }
    }
}
