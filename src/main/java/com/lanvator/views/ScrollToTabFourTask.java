/*
 * Runnable that smoothly scrolls the detail tabs horizontally so that tab 4's x offset becomes the
 * scroll position.
 */
package com.lanvator.views;

class ScrollToTabFourTask implements Runnable {

    final EditFragment fragment;

    ScrollToTabFourTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.detailTabs.smoothScrollTo((int) fragment.detailTabs.getTab(4).getX(), 0);
    }
}
