package com.lanvator.imaging;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device id the app logs in with.
 */
public class DeviceUtil {

	/**
	 * The phone's IMEI. When the platform refuses it (no permission, or Android 10 and later) or
	 * has none, the ANDROID_ID is returned instead.
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				id = tm.getDeviceId();
		} catch (SecurityException e) {
			id = null;
		}
		if (id == null || id.length() == 0)
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		return id;
	}
}
