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
 * step; a step that matches nothing is resumed with a random part. When the chain ends, the role is
 * composed from the matched parts and saved (RoleMadeHandler shows the result); if the chain ends
 * without parts, the role creator opens for a new role.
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
		if (role != null) {
			// The matched parts in tb_role's FaceIds order (hair, face, brow, eye, nose, mouth,
			// feature, glass). With no image given, the role's image is composed from these parts;
			// the role is saved on the server and stored locally, so it shows in "my roles".
			String parts = role.getHairId() + "," + role.getFaceId() + "," + role.getBrowId() + ","
					+ role.getEyeId() + "," + role.getNoseId() + "," + role.getMouthId() + ","
					+ role.getFeatureId() + "," + role.getOrnamentId();
			new RoleCreator(new RoleMadeHandler(activity)).saveRole(text, parts, role.getBodyId(), "", "", "",
					role.getSex(), null);
			return;
		}
		// Nothing could be matched: the role creator opens for a new role made by hand.
		activity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				Intent intent = new Intent(activity, RoleLodingActivity.class);
				intent.putExtra("sender", "0");
				intent.putExtra("RId", "0");
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
