package com.lanvator.imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;

import com.lanvator.views.LanvatorService;

import java.util.List;

/**
 * Small static helpers: version compare, dp to pixels, the service check and "r,g,b" colours.
 */
public class ColorUtil {

	/**
	 * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". Returns
	 * true when the server's version is newer than the local one.
	 */
	public static boolean needsUpdate(String localVersion, String serverVersion) {
		if (localVersion == null || serverVersion == null)
			return false;
		String[] local = localVersion.trim().split("\\.");
		String[] server = serverVersion.trim().split("\\.");
		int count = Math.max(local.length, server.length);
		for (int i = 0; i < count; i++) {
			int l = i < local.length ? toNumber(local[i]) : 0;
			int s = i < server.length ? toNumber(server[i]) : 0;
			if (s != l)
				return s > l;
		}
		return false;
	}

	/** Leading digits of part, or 0 when it has none. */
	private static int toNumber(String part) {
		int end = 0;
		while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end)))
			end++;
		return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
	}

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * True when LanvatorService is among the running services.
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (services == null)
			return false;
		for (ActivityManager.RunningServiceInfo info : services) {
			if (LanvatorService.class.getName().equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * Turns "r,g,b" into an opaque colour. null or "" gives 0, which callers read as "no custom
	 * colour".
	 */
	public static int parseRgb(String strRgb) {
		if (strRgb == null || strRgb.trim().equals(""))
			return 0;
		String[] rgb = strRgb.split(",");
		return Color.argb(255, Integer.parseInt(rgb[0].trim()),
				Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
	}
}
