/*
 * Opens the share popup below the clicked view, filled with the fragment's share id, text and
 * title.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.SharePopupWindow;

class SharePopupListener implements View.OnClickListener {

  	private final VideoCommentFragment fragment;
  	
  	SharePopupListener(VideoCommentFragment fragment) {
  		this.fragment = fragment;
  	}
  	
  	@Override
	public void onClick(View v) {
		SharePopupWindow popup = new SharePopupWindow(fragment.getActivity());
		popup.setShareId(fragment.shareId);
		popup.setShareText(fragment.shareText);
		popup.setShareTitle(fragment.shareTitle);
		// An x offset of -80 shifts the popup 80 pixels left of the anchor's left edge, and a y
		// offset of 0 places it directly below.
		popup.showAsDropDown(v, -80, 0);
	}
}
