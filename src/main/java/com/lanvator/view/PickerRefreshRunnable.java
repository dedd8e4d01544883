/*
 * Runnable that re-highlights the colour item after the colour picker is dismissed.
 */
package com.lanvator.view;

class PickerRefreshRunnable implements Runnable {
    final PickerDismissListener parent;

    PickerRefreshRunnable(PickerDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Index and extra are reached through the dismiss listener's PickerShowClickListener
        // parent.
        parent.parent.activity.highlightColorItem(parent.parent.index, parent.parent.extra);
    }
}
