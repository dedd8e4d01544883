/*
 * Posted by OptionSelectListener to re-highlight the chosen colour item using the listener's index
 * and extra values.
 */
package com.lanvator.view;

class OptionSelectRefreshRunnable implements Runnable {
    final OptionSelectListener parent;

    OptionSelectRefreshRunnable(OptionSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.highlightColorItem(parent.index, parent.extra);
    }
}
