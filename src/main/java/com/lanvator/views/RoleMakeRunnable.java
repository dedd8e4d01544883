package com.lanvator.views;

import android.content.Intent;

import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.ValueRecord;
import com.lanvator.task.RoleCreator;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.widgets.LoadingDialog;

/**
 * Makes a role from the spoken or written text with RoleCreator: the parts are matched step by
 * step; a step that matches nothing is resumed with a random part. When the chain ends, the role
 * creator opens with the matched sex (sender "0" female, "1" male) as a new role.
 */
class RoleMakeRunnable implements Runnable, VarargsCallback {
	final LanvatorFragmentActivity activity;
	final String text;

	RoleMakeRunnable(LanvatorFragmentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.creator.startRoleCreation(text, this);
	}

	@Override
	public void dispatch(Object... args) {
		activity.stepType = (RoleCreator.RoleStep) args[0];
		if (activity.stepType != RoleCreator.RoleStep.End) {
			activity.creator.randomizePart(text, activity.stepType, false);
			return;
		}
		final ValueRecord role = args.length > 1 ? (ValueRecord) args[1] : null;
		activity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				Intent intent = new Intent(activity, RoleLodingActivity.class);
				intent.putExtra("sender", String.valueOf(role == null ? 0 : role.getFirstValue()));
				intent.putExtra("RId", "0");
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
