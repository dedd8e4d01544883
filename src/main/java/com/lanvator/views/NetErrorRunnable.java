package com.lanvator.views;

import com.lanvator.view.R;
import com.lanvator.widgets.MessageDialog;

class NetErrorRunnable implements Runnable {
	final ShortPlayHandler owner;

	NetErrorRunnable(ShortPlayHandler shortPlayHandler) {
		owner = shortPlayHandler;
	}

	@Override
	public void run() {
		// Returns early unless f() holds. Nothing is shown if refreshView is null.
		if (!owner.owner.f()) {
			return;
		}
		if (owner.owner.refreshView != null) {
			owner.owner.refreshView.onHeaderRefreshComplete();
			owner.owner.refreshView.onFooterRefreshComplete();
			// The dialog is reused and only shown when not already showing, so repeated errors
			// don't stack dialogs.
			if (owner.owner.dialog == null || !owner.owner.dialog.isShowing()) {
				if (owner.owner.dialog == null) {
					owner.owner.dialog = new MessageDialog();
				}
				owner.owner.dialog.show(owner.owner.c(), null, owner.owner.a(R.string.net_connect_failed_prompt),
						owner.owner.a(R.string.retry_now), owner.owner.a(R.string.retry_later),
						new RetryClickListener(this), new CancelClickListener(this));
			}
		}
	}
}
