package com.lanvator.imaging;

import com.lanvator.cartoon.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url to a local file on the calling thread, reporting start, progress and end
 * through methods that subclasses override.
 */
public class FileDownloader {

	private final String filePath;

	private final String url;

	public FileDownloader(String filePath, String url) {
		this.filePath = filePath;
		this.url = url;
	}

	/**
	 * Connects (the fixed hosts mapped to Config.serverBase by HttpUtils.toServerUrl) and copies
	 * the body to filePath, replacing it. A bad url, a failed connection or a
	 * status other than 200 throws before onStart; a failure during the transfer ends in
	 * onFinished(false), which deletes the partial file.
	 */
	public void download() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(HttpUtils.toServerUrl(url))
				.openConnection();
		connection.setConnectTimeout(5 * 1000);
		connection.setReadTimeout(30 * 1000);
		connection.setRequestMethod("GET");
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		long total = connection.getContentLength();
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		onStart(total, false);
		boolean success = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				onProgress(done, total > 0 ? (int) (done * 100 / total) : 0, false);
			}
			out.flush();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				success = false;
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				success = false;
			}
			connection.disconnect();
		}
		onFinished(success);
	}

	/**
	 * Called once the server has answered. totalSize is the length it announced in bytes, or -1.
	 * isCached is false: every call downloads.
	 */
	public void onStart(long totalSize, boolean isCached) {
	}

	/** Called after each block with the bytes written so far and the percentage of totalSize. */
	public void onProgress(long bytesDownloaded, int percent, boolean isCached) {
	}

	/** Called at the end of the transfer; on failure the partial file is deleted. */
	public void onFinished(boolean success) {
		if (!success)
			new File(filePath).delete();
	}
}
