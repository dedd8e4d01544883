package com.lanvator.imaging;

/**
 * The current session: who is signed in, the server's secret for that sign-in and the device's
 * own id, which guests sign in with.
 */
public class UserSession {

	/** The device's id (IMEI); guests sign in with it and own their roles and plays by it. */
	public static String deviceId;

	/** The account's email (the login name). */
	public static String email;

	/** The account's password, in plain text. */
	public static String password;

	/** The secret the server gave for the current sign-in; every data call sends it. */
	public static String userSecret;

	/** The server's id of the account; -1 while none is known. */
	public static int userId = -1;

	/** The account's nickname. */
	public static String nickname;

	/** 1 = member (VIP), -1 = guest / not signed in; other values are plain accounts. */
	public static int userType = -1;

	/** Last day of the membership. */
	public static String stopDate;

	/** The server's stop time of the account. */
	public static String stopTime;

	/** 1 for the user's gender that the assistant's events 7 and 8 tell apart. */
	public static int gender;
}
