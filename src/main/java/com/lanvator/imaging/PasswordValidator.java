package com.lanvator.imaging;

import java.util.regex.Pattern;

/**
 * Format checks made before an account, password or mailed code is sent to the server.
 */
public class PasswordValidator {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** Letters, digits and the usual symbols, 6 to 16 characters. */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

	/** The code mailed for a lost password: 4 to 8 letters or digits. */
	private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{4,8}$");

	/** Accounts are e-mail addresses. */
	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isValidCode(String code) {
		return code != null && CODE.matcher(code).matches();
	}
}
