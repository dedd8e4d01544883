/*
 * Runnable that, when run, calls updateArrows on the HorizontalListView it was built with.
 */
package com.android.tabs.widgets;

class LayoutRunnable implements Runnable {
    final HorizontalListView list;

    LayoutRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.updateArrows();
    }
}
