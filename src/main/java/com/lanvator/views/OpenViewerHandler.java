package com.lanvator.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;

class OpenViewerHandler extends Handler {

	final LanvatorFragmentActivity activity;

	OpenViewerHandler(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		// playMaker is asked only when roleCode is unset; it must be non-null here because trim
		// follows.
		if (activity.roleCode == null)
			activity.roleCode = activity.playMaker.getAnimationPath();
		Intent intent = new Intent(activity,
				ViewerWithCommentFragmentActivity.class);
		intent.putExtra("uri", activity.roleCode.trim());
		intent.putExtra("title", activity.titleText);
		intent.putExtra("imagePath", activity.coverUrl);
		// Key names differ from the fields: animSrc carries itemId and animationId carries
		// itemType.
		intent.putExtra("animSrc", activity.itemId);
		intent.putExtra("animationId", activity.itemType);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		super.handleMessage(msg);
	}
}
