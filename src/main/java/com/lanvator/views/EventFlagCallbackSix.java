/*
 * Callback that, on any dispatch, sets the pendingTabSwitch flag on the page adapter's activity.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class EventFlagCallbackSix implements VarargsCallback {

	final LanvatorFragmentActivity.PageAdapter holder;

	EventFlagCallbackSix(LanvatorFragmentActivity.PageAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void dispatch(Object... data) {
		holder.activity.pendingTabSwitch = true;
	}
}
