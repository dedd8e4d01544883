/*
 * Carries a string to NewPlayFragment.onDataLoaded and calls it whenever the runnable is run.
 */
package com.lanvator.views;

class StringCallRunnable implements Runnable {
    final NewPlayFragment target;
    final String text;

    StringCallRunnable(NewPlayFragment t, String s) {
        target = t;
        text = s;
    }

    public void run() {
        target.onDataLoaded(text);
    }
}
