/*
 * Background job that downloads the fragment's source URL to a temp file under appDir.
 * VideoDownloadTask2 then starts playback, and any exception posts the error UI instead.
 */
package com.lanvator.views;

class DownloadRunnable implements Runnable {
	final VideoPlayerFragment owner;

	DownloadRunnable(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// Every download targets the same path: appDir plus temp.mp4.
			String path = owner.appDir + "temp.mp4";
			// The same path is passed both as the download target and as the path that is played
			// afterwards.
			VideoDownloadTask2 task = new VideoDownloadTask2(this, path,
					owner.sourceUrl, path);
			task.download();
		} catch (Exception ex) {
			// getActivity() returns null once the fragment is detached, and in that case the error
			// is dropped.
			if (owner.getActivity() != null) {
				owner.getActivity().runOnUiThread(new DownloadErrorRunnable2(this));
			}
		}
	}

}
