/*
 * Runnable that resets the fragment's views before reloading its data, in that order.
 */
package com.lanvator.views;

class ReloadTask implements Runnable {

    final EditFragment fragment;

    ReloadTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetViews();
        fragment.reloadData();
    }
}
