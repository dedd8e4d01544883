/*
 * Dialog button handler that dismisses the dialog first, then has the host start RegisterActivity
 * with the push-left animations.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RegisterClickListener implements StaticMessageDialog.OnButtonClickListener {

	final ActivityHost owner;

	RegisterClickListener(ActivityHost owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View button) {
		dialog.dismiss();
		Intent intent = new Intent(owner.getActivity(), RegisterActivity.class);
		owner.startActivity(intent);
		// Must follow startActivity for the transition to take effect.
		owner.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
