/*
 * Runnable wrapper that calls the fragment's refreshList when run.
 */
package com.lanvator.views;

class RefreshTask implements Runnable {

    final EditFragment fragment;

    RefreshTask(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList();
    }
}
