/*
 * Handler that dispatches NewPlayFragment messages by what code. 200 passes the string payload to
 * onDataLoaded. 202 shows a no-connection toast and ends both refresh indicators. 204 and 580 post
 * a HandlerRefreshRunnable. 205 stores the user type, stop date and nickname from a UserInfo2
 * payload. Any other code is ignored.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.model.UserInfo2;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class MessageHandler extends Handler {
	final NewPlayFragment activity;

	MessageHandler(NewPlayFragment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			String result = (String) msg.obj;
			activity.onDataLoaded(result);
			break;
		case 202:
			// When refreshView is null, the toast is skipped along with the indicator reset.
			if (activity.refreshView != null) {
				ToastHelper.showToast(activity.context,
						R.string.no_connect_service);
				activity.refreshView.onHeaderRefreshComplete();
				activity.refreshView.onFooterRefreshComplete();
			}
			break;
		case 204:
		case 580:
			post(new HandlerRefreshRunnable(this));
			break;
		case 205:
			UserInfo2 info = (UserInfo2) msg.obj;
			AppPreferences.open(activity.getActivity()).edit()
					.setUserType(info.getUserType()).setStopDate(info.getStopDate())
					.setNickname(info.getNickName()).save();
			break;
		}
	}
}
