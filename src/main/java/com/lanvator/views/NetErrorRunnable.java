/*
 * Runs on the ShortPlayHandler's looper after a network failure. It completes both pull-to-refresh
 * indicators on the fragment and offers a retry dialog: the retry button reloads the data and the
 * cancel button only dismisses the dialog.
 */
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
		// Returns early unless the fragment is added. Nothing is shown if refreshView is null.
		if (!owner.owner.isAdded()) {
			return;
		}
		if (owner.owner.refreshView != null) {
			owner.owner.refreshView.onHeaderRefreshComplete();
			owner.owner.refreshView.onFooterRefreshComplete();
			// One MessageDialog is kept on the fragment and reused, and it is not shown again
			// while it is visible, so repeated failures don't stack dialogs.
			if (owner.owner.dialog == null || !owner.owner.dialog.isShowing()) {
				if (owner.owner.dialog == null) {
					owner.owner.dialog = new MessageDialog();
				}
				owner.owner.dialog.show(owner.owner.getActivity(), null, owner.owner.getString(R.string.net_connect_failed_prompt),
						owner.owner.getString(R.string.retry_now), owner.owner.getString(R.string.retry_later),
						new RetryClickListener(this), new CancelClickListener(this));
			}
		}
	}
}
