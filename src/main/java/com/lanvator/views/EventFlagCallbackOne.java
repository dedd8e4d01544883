/*
 * Callback that ignores its data and sets pendingTabSwitch. It writes through holder.activity, not
 * through the activity given to its constructor.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class EventFlagCallbackOne implements VarargsCallback {

	final LanvatorFragmentActivity.PageAdapter holder;
	final LanvatorFragmentActivity activity;

	EventFlagCallbackOne(LanvatorFragmentActivity.PageAdapter holder, LanvatorFragmentActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void dispatch(Object... data) {
		holder.activity.pendingTabSwitch = true;
	}
}
