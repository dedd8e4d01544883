/*
 * On a long press in SettingsActivity, reads DATABASE_VERSION from the private REPLACEDATABASE
 * preferences and shows it in a toast as "DB:" followed by the value, which defaults to empty when
 * unset.
 */
package com.lanvator.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lanvator.widgets.ToastHelper;

class DatabaseVersionLongClickListener implements View.OnLongClickListener {
	final SettingsActivity activity;

	DatabaseVersionLongClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		try {
			SharedPreferences prefs = activity.getSharedPreferences("REPLACEDATABASE", Context.MODE_PRIVATE);
			String databaseVersion = prefs.getString("DATABASE_VERSION", "");
			ToastHelper.showToast(activity, "DB:" + databaseVersion);
		} catch (Exception ex) {
		}
		// Returning false tells the framework the long press was not consumed.
		return false;
	}
}
