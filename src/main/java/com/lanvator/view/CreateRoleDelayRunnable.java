/*
 * Runnable that, when run, asks RandomEvents to roll a random event for the role-creation
 * activity, passing the argument 5.
 */
package com.lanvator.view;

import com.lanvator.imaging.RandomEvents;

class CreateRoleDelayRunnable implements Runnable {
    final CreateRoleActivity activity;

    CreateRoleDelayRunnable(CreateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RandomEvents.rollRandomEvent(activity, 5);
    }
}
