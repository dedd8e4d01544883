/*
 * On any message, closes the loading dialog and opens ViewerWithCommentFragmentActivity with the
 * activity's video URL, title, cover, animation source and id as extras.
 */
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
		// playMaker is asked only when videoUrl is unset; it must be non-null here because trim
		// follows.
		if (activity.videoUrl == null)
			activity.videoUrl = activity.playMaker.getAnimationPath();
		// videoUrl keeps the filled-in path, so later messages reuse it instead of asking
		// playMaker again.
		Intent intent = new Intent(activity,
				ViewerWithCommentFragmentActivity.class);
		// Surrounding whitespace is removed, e.g. " a.mp4 " is sent as "a.mp4".
		intent.putExtra("uri", activity.videoUrl.trim());
		intent.putExtra("title", activity.titleText);
		intent.putExtra("imagePath", activity.coverUrl);
		intent.putExtra("animSrc", activity.animSrc);
		intent.putExtra("animationId", activity.animationId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		super.handleMessage(msg);
	}
}
