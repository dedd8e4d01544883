/*
 * Computes MD5 digests of a file or a stream, reading in 1024-byte chunks, and returns them as
 * lowercase hex. Any read or digest failure prints the stack trace and returns null.
 */
package com.lanvator.cartoon.digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {
	public static String fileMd5(File file) {
		String value = null;
		// Directories and missing paths skip the read and return null.
		if (file.isFile()) {
			byte buffer[] = new byte[1024];
			int len;
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Signum 1 makes the digest a positive number. toString(16) drops leading zeros, so a
			// digest whose first byte is 0x0f yields 31 hex characters instead of 32.
			BigInteger bigInt = new BigInteger(1, digest.digest());
			value = bigInt.toString(16);
		}
		return value;
	}

	public static String streamMd5(InputStream stream) {
		byte buffer[] = new byte[1024];
		int len;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			while ((len = stream.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			// The caller's stream is closed here once it has been fully read.
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}
}
