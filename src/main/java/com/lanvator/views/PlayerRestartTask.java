/*
 * A Runnable wrapper that lets the player activity's playAnimation be posted to a handler or run
 * on a thread.
 */
package com.lanvator.views;

class PlayerRestartTask implements Runnable {
    final OneKeyMakePlayer activity;

    PlayerRestartTask(OneKeyMakePlayer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playAnimation();
    }
}
