/*
 * Handles ShortPlayFragment's messages by code. 200 passes msg.obj as a String to postData. 204
 * and 580 post a NetErrorRunnable. 202 shows a no-service toast and completes both refresh
 * indicators. Any other code is ignored.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

class ShortPlayHandler extends Handler {
	final ShortPlayFragment owner;

	ShortPlayHandler(ShortPlayFragment shortPlayFragment) {
		owner = shortPlayFragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			try {
				// A non-String obj throws ClassCastException here, and the catch drops it.
				String data = (String) msg.obj;
				owner.postData(data);
			} catch (Exception e) {
			}
			break;
		case 204:
		case 580:
			// Posting puts the dialog work on a later pass of the same looper.
			post(new NetErrorRunnable(this));
			break;
		case 202:
			ToastHelper.showToast(owner.context, R.string.no_connect_service);
			if (owner.refreshView != null) {
				owner.refreshView.onHeaderRefreshComplete();
				owner.refreshView.onFooterRefreshComplete();
			}
			break;
		default:
			break;
		}
	}
}
