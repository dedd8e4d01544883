package com.lanvator.imaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers.
 */
public class FileUtil {

	/**
	 * Copies the file at src to dst, creating dst's folder and replacing dst. Returns false when
	 * src is missing or the copy fails.
	 */
	public static boolean copyFile(String src, String dst) {
		File in = new File(src);
		if (!in.isFile())
			return false;
		File out = new File(dst);
		File dir = out.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(in);
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1)
				os.write(buffer, 0, n);
			os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(is);
			close(os);
		}
	}

	/** Deletes file when it exists. Returns whether it is gone. */
	public static boolean deleteFile(File file) {
		return !file.exists() || file.delete();
	}

	/** Deletes file, or a folder with everything in it. */
	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children)
					deleteRecursively(child);
			}
		}
		file.delete();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
