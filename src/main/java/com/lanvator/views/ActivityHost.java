package com.lanvator.views;

import android.app.Activity;
import android.content.Intent;

/**
 * What a dialog button needs from the screen that showed the dialog.
 */
interface ActivityHost {
	Activity getActivity();

	void startActivity(Intent intent);
}
