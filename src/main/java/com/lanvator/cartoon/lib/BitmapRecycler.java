/*
 * Recycles every bitmap in a list on the thread that runs it. It skips nulls, bitmaps that are
 * already recycled, and whatever RoleDao.loadFaceImage returns, then clears the list and requests
 * garbage collection.
 */
package com.lanvator.cartoon.lib;

import android.graphics.Bitmap;

import java.util.List;

final class BitmapRecycler implements Runnable {
	
	final List bitmaps;

	BitmapRecycler(List bitmaps) {
		this.bitmaps = bitmaps;
	}

	@Override
	public void run() {
		for (Bitmap t : (List<Bitmap>) bitmaps) {
			if (t == RoleDao.loadFaceImage())
				continue;
			if (t == null || t.isRecycled()) {
				continue;
			}
			t.recycle();
		}
		bitmaps.clear();
		System.gc();
	}
}
