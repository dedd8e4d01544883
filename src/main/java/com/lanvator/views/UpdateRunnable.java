/*
 * Runnable that calls FileCache.clearStaleFiles, passing it the animation source names read from
 * AnimationDao.
 */
package com.lanvator.views;

import com.lanvator.database.AnimationDao;
import com.lanvator.imaging.FileCache;

class UpdateRunnable implements Runnable {

	final LanvatorFragmentActivity activity;

	UpdateRunnable(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FileCache.clearStaleFiles(AnimationDao.getAnimationSrcNames());
	}
}
