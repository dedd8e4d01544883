package com.lanvator.views;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.widgets.LoadingDialog;

import org.json.JSONObject;

/**
 * Turns the spoken text into an animation on the server (voiceToAnimation) and plays it: the
 * reply fills the fields the viewer handler reads, then the handler opens the viewer. A failure
 * only removes the loading dialog.
 */
class SpeechPlayRunnable implements Runnable {
	final LanvatorFragmentActivity activity;
	final String text;

	SpeechPlayRunnable(LanvatorFragmentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			ApiResponse response = CartoonApi.voiceToAnimation(UserSession.userSecret, text);
			if (response.getCode() == 200) {
				JSONObject json = new JSONObject(response.getEntities());
				activity.videoUrl = CartoonApi.buildFileNameUrl(json.getString("animationSrc"));
				activity.titleText = json.getString("name");
				activity.coverUrl = json.getString("animSimpleImage");
				activity.animSrc = json.getString("animationSrc");
				activity.animationId = json.getInt("id");
				activity.viewerHandler.sendEmptyMessage(0);
				return;
			}
		} catch (Exception e) {
		}
		activity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
			}
		});
	}
}
