/*
 * Runnable that saves a bitmap through the member activity to get a file path, then uploads that
 * path as the logo.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.util.Log;

 class LogoUploadTask implements Runnable {
	final MemberActivity activity;
	final Bitmap bitmap;

	LogoUploadTask(MemberActivity navigatorActivity, Bitmap img) {
		activity = navigatorActivity;
		bitmap = img;
	}

		@Override
		public void run() {
			try {
				// Saving comes first because the upload takes the saved file's path; an exception
				// in either step is printed and dropped.
				String path = activity.saveLogoBitmap(bitmap);
				activity.uploadLogo(path);
				Log.v("@dev", "upload logo successed");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
