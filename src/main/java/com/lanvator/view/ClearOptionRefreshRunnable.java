/*
 * Deferred step posted by ClearOptionClickListener that re-highlights the colour item using the
 * listener's index and extra values.
 */
package com.lanvator.view;

class ClearOptionRefreshRunnable implements Runnable {
    final ClearOptionClickListener parent;

    ClearOptionRefreshRunnable(ClearOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.highlightColorItem(parent.index, parent.extra);
    }
}
