package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.widgets.ToastHelper;

class GiveClickListener implements android.view.View.OnClickListener {
	final int animationId;
	final PlayListAdapter2 adapter;
	final int row;

	GiveClickListener(PlayListAdapter2 adapter, int animationId, int row) {
		this.adapter = adapter;
		this.animationId = animationId;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		String giveCache = adapter.imageCache.get("give" + animationId);
		// A vote is sent only when no "give" + animationId cache entry exists; otherwise just a toast
		// is shown.
		if (giveCache == null || giveCache.isEmpty()) {
			adapter.messageSender.giveFive(animationId);
			// Static field, so it is shared by every PlayListAdapter2 instance.
			PlayListAdapter2.currentPosition = this.row;
			ToastHelper.showToast(adapter.context, "点赞成功！");
		}

		else {
			ToastHelper.showToast(this.adapter.context, "咱们稍后再战！");
		}

	}

}
