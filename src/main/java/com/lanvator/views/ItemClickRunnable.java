/*
 * Forwards a delayed grid tap to the fragment's item click listener. It passes a null parent and
 * zeros for position and id, so the receiver has to read position and serial from the view's tags.
 */
package com.lanvator.views;

import android.view.View;

class ItemClickRunnable implements Runnable {
    final ShotListFragment fragment;
    final View view;

    ItemClickRunnable(ShotListFragment fragment, View itemView) {
        this.fragment = fragment;
        this.view = itemView;
    }

    @Override
    public void run() {
        fragment.itemClickListener.onItemPicked(null, view, 0, 0);
    }
}
