/*
 * Updates StartActivity's download status line and progress bar with one progress value on the
 * main thread.
 */
package com.lanvator.view;

class DbDownloadProgressRunnable implements Runnable {
	final DbDownloadCallback parent;
	final long value;

	DbDownloadProgressRunnable(DbDownloadCallback r, long value) {
		parent = r;
		this.value = value;
	}

	public void run() {
		// For downloadedCount 2, value 3 and totalFiles 10, the text ends in 2(3/10).
		parent.parent.activity.statusText.setText(
				parent.parent.activity.getString(R.string.start_database_downloading) + 
				parent.parent.activity.downloadedCount	 + "(" + value + "/" +parent.parent.activity.totalFiles + ")");
		parent.parent.activity.progressBar.setProgress((int) value);
	}
}
