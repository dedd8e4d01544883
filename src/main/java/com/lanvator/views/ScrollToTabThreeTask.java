/*
 * Runnable that smoothly scrolls the detail tabs horizontally so that tab 3's x offset becomes the
 * scroll position.
 */
package com.lanvator.views;

class ScrollToTabThreeTask implements Runnable {

    final EditFragment fragment;

    ScrollToTabThreeTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.detailTabs.smoothScrollTo((int) fragment.detailTabs.getTab(3).getX(), 0);
    }
}
