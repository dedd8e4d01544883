/*
 * Callback that sets pendingTabSwitch on holder.activity each time it is dispatched, whatever data
 * is passed.
 */
package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;

class EventFlagCallbackFour implements VarargsCallback {

	final LanvatorFragmentActivity.PageAdapter holder;

	EventFlagCallbackFour(LanvatorFragmentActivity.PageAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void dispatch(Object... data) {
		holder.activity.pendingTabSwitch = true;
	}
}
