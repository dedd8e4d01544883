package com.lanvator.view;

import android.view.View;

class ShareCartoonClickListener implements View.OnClickListener {
	final SharePopupWindow popup;

	ShareCartoonClickListener(SharePopupWindow p) {
		popup = p;
	}

	@Override
	public void onClick(View v) {
		// Asks shareHelper for the comic of shareId, then closes at once.
		popup.shareHelper.fetchComic(popup.shareId);
		popup.dismiss();
	}
}
