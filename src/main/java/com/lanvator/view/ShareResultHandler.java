/*
 * Closes the loading dialog on every result, then for code 200 shares msg.obj as text together
 * with arg2 through ShareUtil.
 */
package com.lanvator.view;

import android.os.Handler;
import android.os.Message;

import com.bluemor.reddotface.util.ShareUtil;
import com.lanvator.widgets.LoadingDialog;

class ShareResultHandler extends Handler {
	final SharePopupWindow popup;

	ShareResultHandler(SharePopupWindow p) {
		popup = p;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		switch (msg.what) {
		case 200: {
			// String.valueOf turns a null obj into the text null.
			String text = String.valueOf(msg.obj);
			ShareUtil.shareContent(popup.context, text, msg.arg2);
			break;

		}
		}
	}
}
