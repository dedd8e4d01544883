/*
 * Runnable wrapper that recomposes the activity's role bitmap when run, so the call can be posted
 * to a handler.
 */
package com.lanvator.view;

class CreateRoleUpdateRunnable implements Runnable {
    final CreateRoleActivity activity;

    CreateRoleUpdateRunnable(CreateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.composeRoleBitmap();
    }
}
