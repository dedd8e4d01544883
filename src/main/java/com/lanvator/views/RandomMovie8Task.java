/*
 * Runnable that asks RandomEvents to roll a random event for the activity with argument 8;
 * RandomMovie7Task passes 7.
 */
package com.lanvator.views;

import com.lanvator.imaging.RandomEvents;

class RandomMovie8Task implements Runnable {

    final NewPlayFragmentActivity activity;

    RandomMovie8Task(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RandomEvents.rollRandomEvent(activity, 8);
    }
}
