/*
 * Routes clicks from the navigation bar's three buttons to the matching handler methods of the
 * activity that owns them.
 */
package com.lanvator.cartoon.fragment;

import android.view.View;

import com.lanvator.view.R;

class NavigateClickListener implements View.OnClickListener {
	final NavigateFragmentActivity activity;

	NavigateClickListener(NavigateFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id are ignored.
		switch (v.getId()) {
		case R.id.navigation_func_button:
			activity.onFuncButtonClick(v);
			break;
		case R.id.navigation_left_button:
			activity.onLeftButtonClick(v);
			break;
		case R.id.navigation_right_button:
			activity.onRightButtonClick(v);
			break;
		}
	}
}
