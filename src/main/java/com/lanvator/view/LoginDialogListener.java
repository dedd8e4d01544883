/*
 * Dismisses the StaticMessageDialog and opens LoginActivity over CreateRoleActivity with a
 * push-left animation.
 */
package com.lanvator.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.views.LoginActivity;
import com.lanvator.widgets.StaticMessageDialog;

class LoginDialogListener implements StaticMessageDialog.OnButtonClickListener{
	final CreateRoleActivity activity;

	LoginDialogListener(CreateRoleActivity a){
		activity = a;
	}

	@Override
	public void onButtonClick(AlertDialog sender, View currentView) {
		sender.dismiss();
		Intent intent = new Intent(activity,  LoginActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition applies to the transition just started, so it has to follow
		// startActivity.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		 
	}
	

}
