package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.imaging.UserSession;

/**
 * Receives the reply of the nickname change (BookmarkManager.changeNickname calls modifyNickName):
 * 200 means the server holds the nickname, which the side menu then shows.
 */
class MainMessageHandler extends Handler {
	final LanvatorFragmentActivity activity;

	MainMessageHandler(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200 && activity.usernameView != null && UserSession.nickname != null
				&& !UserSession.nickname.equals("")) {
			activity.usernameView.setText(UserSession.nickname);
		}
		super.handleMessage(msg);
	}
}
