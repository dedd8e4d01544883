/*
 * Runs on a background thread, downloading each frame's camera image into its thumbnail. It then
 * notifies the listener once every frame has been tried.
 */
package com.lanvator.database;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.model.ShotData;

import java.io.IOException;
import java.util.List;

final class ImageLoadTask implements Runnable {
	final List<ShotData> frames;
	final AnimationDao.OnCompleteListener listener;

	ImageLoadTask(List<ShotData> frames, AnimationDao.OnCompleteListener listener) {
		this.frames = frames;
		this.listener = listener;
	}

	public void run() {
		for (int i = 0; i < frames.size(); i++) {
			ShotData shot = frames.get(i);
			// Frames whose camera image is null, the text "null" or empty are skipped. A failed
			// download is printed and the loop continues.
			if (shot.getCameraImage() == null
					|| shot.getCameraImage().equals("null")
					|| shot.getCameraImage().equals(""))
				continue;

			try {
				shot.setThumbnail(CartoonApi
						.downloadBitmap(CartoonApi
								.buildCompleteFileNameUrl(shot.getCameraImage())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (listener != null)
			listener.onComplete();
	}
}
