/*
 * Handles the player's right button. Based on the sender extra read when the view was created, it
 * either ends the activity with a result code or opens a share popup filled with the fragment's
 * share id, text and title.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.view.SharePopupWindow;

class ShareClickListener implements View.OnClickListener {
	final VideoPlayerFragment owner;

	ShareClickListener(VideoPlayerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// When opened from EditFragment or NewPlayFragmentActivity, this finishes with
		// result 101 or 102 instead of sharing.
		if (owner.sender != null
				&& EditFragment.class.getName().equals(owner.sender)) {
			owner.getActivity().setResult(101);
			owner.getActivity().finish();
		} else if (owner.sender != null
				&& NewPlayFragmentActivity.class.getName().equals(owner.sender)) {
			owner.getActivity().setResult(102);
			owner.getActivity().finish();
		} else {
			// Any other sender, including a missing one, falls through to sharing.
			SharePopupWindow share = new SharePopupWindow(owner.getActivity());
			share.setShareId(owner.shareId);
			share.setShareText(owner.shareText);
			share.setShareTitle(owner.shareTitle);
			// The popup drops down from the clicked button, moved 80 pixels to the left.
			share.showAsDropDown(v, -80, 0);
		}
	}

}
