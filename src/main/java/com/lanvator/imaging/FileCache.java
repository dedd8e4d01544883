package com.lanvator.imaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Disk cache of one animation: its video, its frame thumbnails and its first-frame preview, in
 * the folder appDir/animation/&lt;name&gt;/, where name is the animation file's base name.
 */
public class FileCache {

	private static final String root = Config.appDir + "animation/";

	private final String name;

	private final File dir;

	/**
	 * Folders and a ".mp4" ending are dropped from name, so "dir/clip.mp4" and "clip" share one
	 * cache.
	 */
	public FileCache(String name) {
		if (name.contains("\\"))
			name = name.substring(name.lastIndexOf("\\") + 1);
		if (name.contains("/"))
			name = name.substring(name.lastIndexOf("/") + 1);
		if (name.contains(".mp4"))
			name = name.substring(0, name.indexOf(".mp4"));
		this.name = name;
		this.dir = new File(root + name);
	}

	/** Stores the video and returns its path. */
	public String saveVideo(byte[] data) throws IOException {
		File file = new File(dir, name + ".mp4");
		write(file, data);
		return file.getAbsolutePath();
	}

	/** Deletes every stored frame thumbnail. */
	public void clearThumbnails() {
		FileUtil.deleteRecursively(new File(dir, "thumbs"));
	}

	/** Stores the thumbnail of frame key ("1" for the first frame). Errors are only printed. */
	public void saveThumbnail(String key, byte[] data) {
		try {
			write(new File(new File(dir, "thumbs"), key + ".png"), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The thumbnail stored under key, or null. */
	public byte[] loadThumbnail(String key) {
		return read(new File(new File(dir, "thumbs"), key + ".png"));
	}

	/** Stores the preview picture. Errors are only printed. */
	public void savePng(byte[] data) {
		try {
			write(new File(dir, name + ".png"), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The preview picture, or null. */
	public byte[] loadPng() {
		return read(new File(dir, name + ".png"));
	}

	/** Deletes this animation's whole cache. */
	public void clearCache() {
		FileUtil.deleteRecursively(dir);
	}

	/** Deletes the caches of every animation whose name is not in liveNames. */
	public static void clearStaleFiles(List<String> liveNames) {
		File[] dirs = new File(root).listFiles();
		if (dirs == null)
			return;
		for (File d : dirs) {
			if (!liveNames.contains(d.getName()))
				FileUtil.deleteRecursively(d);
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}

	private static byte[] read(File file) {
		if (!file.isFile())
			return null;
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1)
				off += n;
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
		}
	}
}
