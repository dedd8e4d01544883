/*
 * Refresh hook that defers the fragment's relayout by posting a DelayedRefreshTask to its handler
 * 30 ms later.
 */
package com.lanvator.views;

import com.android.tabs.widgets.Refreshable;

class DelayedRefreshListener implements Refreshable {

    final EditFragment fragment;

    DelayedRefreshListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.handler.postDelayed(new DelayedRefreshTask(this), 30);
    }
}
