package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.widgets.ToastHelper;

class GiveClickListener implements android.view.View.OnClickListener {
	final int position;
	final PlayListAdapter2 adapter;
	final int value;

	GiveClickListener(PlayListAdapter2 adapter, int position, int value) {
		this.adapter = adapter;
		this.position = position;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		String giveCache = adapter.imageCache.get("give" + position);
		// A vote is sent only when no "give" + position cache entry exists; otherwise just a toast
		// is shown.
		if (giveCache == null || giveCache.isEmpty()) {
			adapter.messageSender.giveFive(position);
			// Static field, so it is shared by every PlayListAdapter2 instance.
			PlayListAdapter2.currentPosition = this.value;
			ToastHelper.showToast(adapter.context, "点赞成功！");
		}

		else {
			ToastHelper.showToast(this.adapter.context, "咱们稍后再战！");
		}

	}

}
