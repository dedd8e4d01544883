/*
 * Shows a role dialog and wires both of its buttons to start RoleLodingActivity, using one intent;
 * each button sets its own sender value before leaving.
 */
package com.lanvator.views;

import android.content.Intent;
import android.view.View;

import com.lanvator.cartoon.dialog.LoginDialog;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;

class RoleChoiceClickListener implements View.OnClickListener {
	final LeaderActivity activity;

	RoleChoiceClickListener(LeaderActivity leaderActivity) {
		activity = leaderActivity;
	}

	@Override
	public void onClick(View view) {
		LoginDialog roleDialog = new LoginDialog(
				activity, R.style.MyDialog);
		roleDialog.show();
		// The same Intent object goes to both listeners; only the button that is clicked adds its
		// extras to it.
		Intent intent = new Intent();
		intent.setClass(activity, RoleLodingActivity.class);
		
		roleDialog.manButton
				.setOnClickListener(new SenderOneClickListener(this, intent, roleDialog));
		

		roleDialog.femaleButton
				.setOnClickListener(new SenderZeroClickListener(
						this, intent, roleDialog));
	}
}
