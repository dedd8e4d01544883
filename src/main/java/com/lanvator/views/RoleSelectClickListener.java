/*
 * When the role image in ShortPlayFragment is tapped, opens RoleSelectActivity with the extra
 * "sender" set to "appstart", then slides it in from the left.
 */
package com.lanvator.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.view.RoleSelectActivity;

class RoleSelectClickListener implements View.OnClickListener {
	final ShortPlayFragment owner;

	RoleSelectClickListener(ShortPlayFragment shortPlayFragment) {
		owner = shortPlayFragment;
	}

	@Override
	public void onClick(View v) {
		// owner.context is set from getActivity in init. The transition call casts it to Activity.
		Intent its = new Intent(owner.context, RoleSelectActivity.class);
		its.putExtra("sender", "appstart");
		owner.startActivity(its);
		((Activity) owner.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
