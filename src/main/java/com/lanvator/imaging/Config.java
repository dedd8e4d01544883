package com.lanvator.imaging;

import android.os.Environment;

/**
 * App-wide settings: storage folders, the image cache name, the UI language flag and the
 * backend's base address.
 */
public class Config {

	/** Root of the external storage. */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** The app's own folder on the external storage (ends with "/"). */
	public static final String appDir = storageRoot + "/.Toonworks/";

	/** Scratch folder for pictures on their way to the server (ends with "/"). */
	public static final String tempDir = appDir + "temp/";

	/** Scratch file of the current recording or download. */
	public static final String tempPath = tempDir + "temp";

	/** Name of the ImageCache folder. */
	public static final String cacheName = "lanvator_cache";

	/** True when the UI is Chinese: lists then show the Chinese names. */
	public static boolean verboseEnabled = false;

	/**
	 * Base address of the backend ("scheme://host[:port]"). The HTTP layer puts it in place of
	 * the fixed service and element hosts; null keeps the addresses as written.
	 */
	public static String serverBase = null;
}
