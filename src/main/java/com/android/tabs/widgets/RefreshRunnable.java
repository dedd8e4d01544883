/*
 * Runnable that ListDataObserver posts after a rebuild; it calls updateArrows on the observer's
 * list.
 */
package com.android.tabs.widgets;

class RefreshRunnable implements Runnable {
    final ListDataObserver observer;

    RefreshRunnable(ListDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.list.updateArrows();
    }
}
