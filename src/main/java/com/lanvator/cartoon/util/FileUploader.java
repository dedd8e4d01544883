/*
 * Sends one local file as a single multipart/form-data field to a URL passed through
 * HttpUtils.toServerUrl. upload does this with a hand-built body over HttpURLConnection, and
 * uploadViaHttpClient with an Apache MultipartEntity. Both end by calling onResult, an empty hook
 * for subclasses. In the HttpClient path each write goes through ProgressOutputStream and
 * UploadProgressBridge to onProgress. The cancelled flag is read once the response is back: when
 * true, onResult is not called, though the transfer has already run.
 */
package com.lanvator.cartoon.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class FileUploader {

	private String charset = "UTF-8";

	private String filePath;

	private String url;

	private String fieldName;

	private int retries = 0;

	/**
	 * Package-private so UploadProgressBridge can read it; it is checked only after
	 * uploadViaHttpClient gets its response.
	 */
	boolean cancelled = false;

	public FileUploader(String filePath, String url, String fieldName) {
		this.filePath = filePath;
		this.url = url;
		this.fieldName = fieldName;
	}

	public void upload() throws IOException {

		int BUFFER_SIZE = 1024 * 5;
		String BOUNDARY = "---------------------------7db1c523809b2";
		String PREFIX = "--";
		String LINEND = "\r\n";
		
		File file = new File(filePath);

		String path = new String(filePath.getBytes(), "utf-8");

		URL url = new URL(HttpUtils.toServerUrl(this.url));

		// The part after the last '/' becomes the filename parameter; a path with no '/' is used
		// whole, since lastIndexOf gives -1.
		String fileName = path.substring(path.lastIndexOf("/") + 1);

		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX);
		sb.append(BOUNDARY);
		sb.append(LINEND);

		sb.append("Content-Disposition: form-data; name=\"" + fieldName
				+ "\"; filename=\"" + fileName + "\"" + LINEND);
		sb.append("Content-Type: application/octet-stream" + LINEND);
		sb.append(LINEND);

		StringBuilder sbEnd = new StringBuilder();
		sbEnd.append(LINEND);
		sbEnd.append(PREFIX);
		sbEnd.append(BOUNDARY);
		sbEnd.append(PREFIX);
		sbEnd.append(LINEND);

		byte[] headByte = sb.toString().getBytes(charset);
		byte[] tailByte = sbEnd.toString().getBytes(charset);

		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		// Only a connect timeout is set; the read timeout keeps HttpURLConnection's default of 0,
		// which waits without limit.
		con.setConnectTimeout(20 * 1000);
		con.setRequestMethod("POST");

		con.setRequestProperty("Accept-Charset", "UTF-8");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);

		// The declared length must equal the bytes actually written, which are head, then the
		// file's bytes, then tail, so the file must not change size before the copy loop.
		long contentLength = headByte.length + file.length() + tailByte.length;
		con.setRequestProperty("Content-Length", contentLength + "");

		con.setDoOutput(true);
		con.setDoInput(true);

		OutputStream out = null;
		InputStream in = null;
		InputStream inputStream = null;
		try {
		out = con.getOutputStream();

		in = new FileInputStream(file);
		out.write(headByte);
		byte[] buffer = new byte[BUFFER_SIZE];

		int len = 0;

		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}

		out.write(tailByte);

		// getInputStream throws IOException for status 400 and above, so those responses propagate
		// instead of reaching onResult.
		inputStream = con.getInputStream();

		InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream);

		BufferedReader reader = new BufferedReader(inputStreamReader);

		String uploadResultString = "";

		String line = null;
		while ((line = reader.readLine()) != null) {
			uploadResultString += line;
		}

		boolean result = ((con.getResponseCode() == 200) ? true : false);

		// Closing here releases the connection before onResult runs; the finally block closes
		// again, which has no effect on a closed stream.
		inputStream.close();
		in.close();
		out.close();
		con.disconnect();

		onResult(result, uploadResultString);
		} finally {
			closeQuietly(inputStream);
			closeQuietly(in);
			closeQuietly(out);
			con.disconnect();
		}

	}

	public void uploadViaHttpClient() throws IOException {
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// Connect and socket timeouts are both one hour (1000*60*60 ms).
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 1000 * 60 * 60);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 1000 * 60 * 60);

		try {
			HttpPost httppost = new HttpPost(HttpUtils.toServerUrl(this.url));
			FileBody fileBody = new FileBody(new File(filePath));

			MultipartProgressEntity multiPartEntity = new MultipartProgressEntity(
					new UploadProgressBridge(this));
			multiPartEntity.addPart(fieldName, fileBody);
			httppost.setEntity(multiPartEntity);

			HttpResponse response = httpclient.execute(httppost);

			int statusCode = response.getStatusLine().getStatusCode();

			if (this.cancelled) {
				return;
			} else
				onResult(statusCode == 200, statusCode == 200 ? EntityUtils
						.toString(response.getEntity()) : "");
		} finally {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Called after every write with the running total; the base version only stores the flag it
	 * receives.
	 */
	protected void onProgress(long bytesWritten, boolean canceld) {
		this.cancelled = canceld;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	protected void onResult(boolean result, String responseString) {

	}

	public interface ProgressListener {
		void onBytesWritten(long bytesWritten);
	}

	public static class ProgressOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(OutputStream proxy, ProgressListener listener) {
			super(proxy);
			this.listener = listener;
			bytesWritten = 0;
		}

		/**
		 * Passes the whole chunk to the wrapped stream instead of FilterOutputStream's
		 * byte-by-byte default; write(byte[]) also lands here, so nothing is counted twice. Writes
		 * of 4096 and then 100 bytes report 4096 and 4196.
		 */
		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			out.write(buffer, offset, length);
			bytesWritten += length;
			listener.onBytesWritten(bytesWritten);
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			bytesWritten += 1;
			listener.onBytesWritten(bytesWritten);
		}
	}

	/**
	 * Wraps the stream given to writeTo, so boundaries and part headers count toward the total as
	 * well as the file bytes.
	 */
	public class MultipartProgressEntity extends MultipartEntity {
		private final ProgressListener listener;

		public MultipartProgressEntity(ProgressListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			super.writeTo(new ProgressOutputStream(out, listener));
		}
	}

}
