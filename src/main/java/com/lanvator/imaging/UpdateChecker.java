package com.lanvator.imaging;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.view.R;
import com.lanvator.views.LanvatorFragmentActivity;
import com.lanvator.widgets.ToastHelper;
import com.lanvator.widgets.UpdateDialog;

import java.io.File;

/**
 * Offers the newer version that the main screen's version check found: the update dialog's OK
 * downloads the package from the server, showing the progress in the dialog, then hands it to the
 * installer; cancel only closes the dialog.
 */
public class UpdateChecker {

	/** The server's file name of the current package. */
	static final String PACKAGE_NAME = "app/lanvator.apk";

	private final LanvatorFragmentActivity activity;

	public UpdateChecker(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	public void check() {
		UpdateDialog.show(activity, null, activity.getString(R.string.update_new_version),
				activity.getString(R.string.update_download), null, new UpdateDialog.UpdateButtonCallback() {
					@Override
					public void onClick(AlertDialog dialog, View view) {
						view.setEnabled(false);
						new Thread(new PackageDownloader(new File(activity.getCacheDir(), "lanvator.apk"))).start();
					}
				}, null);
	}

	/** Downloads the package on its own thread; every dialog change runs on the UI thread. */
	private class PackageDownloader extends FileDownloader implements Runnable {
		private final File file;

		PackageDownloader(File file) {
			super(file.getPath(), CartoonApi.buildCompleteFileUrl(PACKAGE_NAME));
			this.file = file;
		}

		@Override
		public void run() {
			try {
				download();
			} catch (Exception e) {
				onFinished(false);
			}
		}

		@Override
		public void onStart(long totalSize, boolean isCached) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UpdateDialog.setProgressMax(100);
				}
			});
		}

		@Override
		public void onProgress(long bytesDownloaded, final int percent, boolean isCached) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UpdateDialog.setProgress(percent);
				}
			});
		}

		@Override
		public void onFinished(final boolean success) {
			super.onFinished(success);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UpdateDialog.dismiss();
					if (!success) {
						ToastHelper.showToast(activity, activity.getString(R.string.update_failed));
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.startActivity(intent);
				}
			});
		}
	}
}
