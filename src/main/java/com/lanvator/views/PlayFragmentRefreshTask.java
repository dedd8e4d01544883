/*
 * Posted by PlayFragment.addItems, it notifies the adapter of the changed rows and ends both the
 * header and the footer refresh indicators, skipping whichever is null.
 */
package com.lanvator.views;

class PlayFragmentRefreshTask implements Runnable {
    final PlayFragment fragment;

    PlayFragmentRefreshTask(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.refreshView != null) {
            fragment.refreshView.onHeaderRefreshComplete();
            fragment.refreshView.onFooterRefreshComplete();
        }
    }
}
