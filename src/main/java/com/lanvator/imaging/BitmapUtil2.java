package com.lanvator.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, encoding, saving and recycling.
 */
public class BitmapUtil2 {

	/** Recycles bmp unless it is null or already recycled. */
	public static void recycle(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
	}

	/** Decodes image bytes at full size with alpha. Null or empty bytes give null. */
	public static Bitmap decodeBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Decodes image bytes at 1/scale of each side (BitmapFactory's inSampleSize). Null or empty
	 * bytes give null.
	 */
	public static Bitmap decodeScaledBitmap(byte[] bytes, int scale) {
		if (bytes == null || bytes.length == 0)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/** PNG bytes of bmp; null gives null. */
	public static byte[] toBytes(Bitmap bmp) {
		if (bmp == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Writes bmp to file as PNG, replacing it, and returns the file's path.
	 */
	public static String saveBitmap(Bitmap bmp, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
