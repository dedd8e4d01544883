package com.lanvator.views;

/**
 * Nothing was picked or shot (cancelled or failed): the cropper closes without a result.
 */
class FallbackRunnable implements Runnable {
	final CropperActivity activity;

	FallbackRunnable(CropperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Started on its own thread; the activity is finished on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
