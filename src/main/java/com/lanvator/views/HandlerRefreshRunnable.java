package com.lanvator.views;

/**
 * Closes whichever refresh indicator of the featured list is open. The view may still be null.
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
