/*
 * Writes each toggle of a compound button straight into the app preferences, without comparing it
 * to the stored value.
 */
package com.lanvator.views;

import android.widget.CompoundButton;

import com.lanvator.imaging.AppPreferences;

/**
 * Saves the side menu's name-label switch as the "add_name_label" preference.
 */
class NameLabelCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final LanvatorFragmentActivity activity;

	NameLabelCheckedListener(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Each toggle opens the preferences anew, then sets and saves in one chain.
		AppPreferences.open(activity).edit().setAddNameLabel(isChecked).save();
	}
}
