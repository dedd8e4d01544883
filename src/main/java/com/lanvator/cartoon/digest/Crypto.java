package com.lanvator.cartoon.digest;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encoding of credentials and device ids on their way to the server: UTF-8, then URL-safe
 * Base64 without padding or line breaks, so that the value can stand in a query string.
 * The server decodes it the same way.
 */
public class Crypto {

	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), FLAGS);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String code) {
		if (code == null || code.length() == 0) {
			return "";
		}
		try {
			return new String(Base64.decode(code, FLAGS), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public static String encrypt(String text) {
		return encode(text);
	}

	public static String decrypt(String code) {
		return decode(code);
	}
}
