/*
 * Sets up and shows the adapter's shared popup for one cartoon, anchored to the clicked row view.
 * The share id is chosen from the image cache when an entry exists; otherwise the cartoon's remote
 * animation source is used.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.cartoon.model.Animation2;
import com.lanvator.views.ShortPlayFragment;

class SharePopupClickListener implements View.OnClickListener {
	final int position;
	final PlayListAdapter2 adapter;

	final View anchor;

	SharePopupClickListener(PlayListAdapter2 adapter, int position, View anchor) {
		this.adapter = adapter;
		this.position = position;
		this.anchor = anchor;
	}

	@Override
	public void onClick(View v) {
		String uri = adapter.cartoons.get(position).getAnimationSrc();
		String ip = adapter.cartoons.get(position).getKeyImage();
		String name = adapter.cartoons.get(position).getName();

		// The anchor's screen coordinates are written into the adapter's shared int array.
		anchor.getLocationOnScreen(this.adapter.scratchInts);
		int layerId = ShortPlayFragment.prefs
				.getInt("currentRoleId", 0);
		Animation2 animation = adapter.cartoons.get(position);
		// The key joins the current role id and the animation id; with role 3 and id 42 it is
		// "3anim42", and with no stored role it starts with 0.
		String cacheKey = layerId + "anim" + animation.getId();
		String animSrc = adapter.imageCache.get(cacheKey);
		// A null or empty cache entry falls back to the remote source.
		if (animSrc == null || animSrc.equals("")) {
			adapter.adView.setShareId(uri);
		} else {
			adapter.adView.setShareId(animSrc);
		}
		adapter.adView.setShareText(ip);
		adapter.adView.setShareTitle(name);
		// The popup opens under the anchor with offsets of -80 and 0.
		adapter.adView.showAsDropDown(anchor, -80, 0);
	}
}
