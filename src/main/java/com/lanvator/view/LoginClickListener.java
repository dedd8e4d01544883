/*
 * Starts the GIF fetch for the popup's shareId through its TaskRunner, then closes the popup
 * without waiting for the result.
 */
package com.lanvator.view;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final SharePopupWindow popup;

	LoginClickListener(SharePopupWindow p) {
		popup = p;
	}

	@Override
	public void onClick(View v) {
		popup.shareHelper.fetchGif(popup.shareId);
		popup.dismiss();
	}
}
