/*
 * Shows the about layout and always sets the navigation title to the about string, whatever title
 * the base activity passes in.
 */
package com.lanvator.views;

import android.os.Bundle;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

public class AboutUsActivity extends NavigateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setNavigationTitle(String title) {
		super.setNavigationTitle(getString(R.string.settings_about));
	}
}
