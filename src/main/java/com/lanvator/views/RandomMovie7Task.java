/*
 * Runnable that asks RandomEvents to roll a random event for the activity with argument 7;
 * RandomMovie8Task passes 8.
 */
package com.lanvator.views;

import com.lanvator.imaging.RandomEvents;

class RandomMovie7Task implements Runnable {

    final NewPlayFragmentActivity activity;

    RandomMovie7Task(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RandomEvents.rollRandomEvent(activity, 7);
    }
}
