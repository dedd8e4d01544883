package com.lanvator.views;

/**
 * Posted by the featured list's handler when a page could not be loaded (204, 580): both pull
 * indicators are closed so the list can be pulled again.
 */
class HandlerRefreshRunnable implements Runnable {
	final MessageHandler handler;

	HandlerRefreshRunnable(MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.activity.refreshView != null) {
			handler.activity.refreshView.onHeaderRefreshComplete();
			handler.activity.refreshView.onFooterRefreshComplete();
		}
	}
}
