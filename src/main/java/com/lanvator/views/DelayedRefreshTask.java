/*
 * Runnable posted by DelayedRefreshListener after its 30 ms delay; it relayouts the fragment.
 */
package com.lanvator.views;

class DelayedRefreshTask implements Runnable {

    final DelayedRefreshListener listener;

    DelayedRefreshTask(DelayedRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.relayout();
    }
}
