package com.lanvator.cartoon.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	
	/**
	 * Reads to end of stream and then closes inputStream, also when a read fails, so the caller
	 * must not use it afterwards.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} finally {
			inputStream.close();
		}
		return baos.toByteArray();
	}
}
