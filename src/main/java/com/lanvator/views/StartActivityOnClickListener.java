/*
 * Click handler that puts sender "0" and RId "0" on the intent, closes the activity's genderDialog
 * and starts the intent with a push-left transition.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;

class StartActivityOnClickListener implements View.OnClickListener {

	final LanvatorFragmentActivity activity;
	final Intent intent;

	StartActivityOnClickListener(LanvatorFragmentActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		intent.putExtra("sender", "0");
		intent.putExtra("RId", "0");
		activity.genderDialog.dismiss();
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
}
