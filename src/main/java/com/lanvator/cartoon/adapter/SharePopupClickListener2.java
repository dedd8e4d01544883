/*
 * Fills and shows the adapter's shared SharePopupWindow for the tapped play row, anchored below
 * the share button. It takes the title and text from the model and stores the button's screen
 * position in the adapter's location buffer.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.cartoon.model.Animation2;
import com.lanvator.views.ShortPlayFragment;

class SharePopupClickListener2 implements View.OnClickListener {
	final int position;
	final PlayListAdapter owner;
	final View anchorView;

	public SharePopupClickListener2(PlayListAdapter playListAdapter,
			final int position, View anchorView) {
		this.owner = playListAdapter;
		this.position = position;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View v) {
		String animSrc = owner.playItems.get(position).getAnimationSrc();
		String keyImage = owner.playItems.get(position).getKeyImage();
		String name = owner.playItems.get(position).getName();
		anchorView.getLocationOnScreen(owner.location);
		int roleId = ShortPlayFragment.prefs.getInt("currentRoleId", 0);
		Animation2 item = owner.playItems.get(position);
		// The cache key is the current role id, then "anim", then the play id; for example, role 3
		// and play 42 give "3anim42". roleId is 0 when the preference is absent, and a null or
		// empty hit falls back to the animation source.
		String shareId = owner.dataCache.get(roleId + "anim" + item.getId());
		if (shareId != null && !shareId.equals("")) {
			owner.popup.setShareId(shareId);
		} else {
			owner.popup.setShareId(animSrc);
		}

		owner.popup.setShareText(keyImage);
		owner.popup.setShareTitle(name);
		owner.popup.showAsDropDown(anchorView, -80, 0);

	}
}
