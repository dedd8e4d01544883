package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;

/**
 * The gender dialog's man button: the shared intent gets sender "1" (male) and RId "0" (a new
 * role) before it starts.
 */
class ManButtonClickListener implements View.OnClickListener {
	final LanvatorFragmentActivity activity;
	final Intent intent;

	ManButtonClickListener(LanvatorFragmentActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		intent.putExtra("sender", "1");
		intent.putExtra("RId", "0");
		activity.genderDialog.dismiss();
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
