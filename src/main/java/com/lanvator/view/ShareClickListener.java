/*
 * Shares the popup's title, text and id through ShareUtil.shareInfo with the stored context, then
 * closes the popup.
 */
package com.lanvator.view;

import android.content.Context;
import android.view.View;

import com.bluemor.reddotface.util.ShareUtil;

class ShareClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final Context context;

	ShareClickListener(SharePopupWindow p, Context c) {
		popup = p;
		context = c;
	}

	@Override
	public void onClick(View v) {
		ShareUtil.shareInfo(popup.shareTitle,
				popup.shareText, popup.shareId,
				context);
		popup.dismiss();
	}
}
