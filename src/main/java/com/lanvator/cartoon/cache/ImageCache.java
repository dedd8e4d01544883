package com.lanvator.cartoon.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of bytes and strings under the app's cache folder, one file per key. A string may
 * be given a lifetime in seconds; after it, get returns null and the entry is deleted.
 */
public class ImageCache {

	private static final Map<String, ImageCache> instances = new HashMap<String, ImageCache>();

	private final File dir;

	private ImageCache(File dir) {
		this.dir = dir;
		if (!dir.exists())
			dir.mkdirs();
	}

	/** The cache in the folder cacheName of the app's cache directory, one instance per folder. */
	public static synchronized ImageCache getInstance(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		ImageCache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ImageCache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, String value) {
		put(key, value, 0);
	}

	/** Stores value for seconds; 0 or less keeps it until it is replaced. */
	public void put(String key, String value, int seconds) {
		try {
			write(key, value.getBytes("UTF-8"), seconds);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** The string stored under key, or null when there is none or it has expired. */
	public String get(String key) {
		byte[] data = read(key);
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public void putBytes(String key, byte[] value) {
		write(key, value, 0);
	}

	/** The bytes stored under key, or null. */
	public byte[] getBytes(String key) {
		return read(key);
	}

	private File fileFor(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/** Each file holds the expiry time in milliseconds (0 = never), then the value. */
	private synchronized void write(String key, byte[] value, int seconds) {
		if (!dir.exists())
			dir.mkdirs();
		long deadline = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(fileFor(key)));
			out.writeLong(deadline);
			out.write(value);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private synchronized byte[] read(String key) {
		File file = fileFor(key);
		if (!file.isFile() || file.length() < 8)
			return null;
		DataInputStream in = null;
		boolean expired = false;
		try {
			in = new DataInputStream(new FileInputStream(file));
			long deadline = in.readLong();
			if (deadline > 0 && System.currentTimeMillis() > deadline) {
				expired = true;
				return null;
			}
			byte[] data = new byte[(int) file.length() - 8];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (expired)
				file.delete();
		}
	}
}
