package com.lanvator.views;

import com.lanvator.database.SmartAssistantDao;

/**
 * Background task that calls {@link OneKeyMakeActivity#makeAnimation()}
 * and then {@link SmartAssistantDao#incrementEventPair5And21()}.
 */
class BackgroundTask implements Runnable {
    final BackgroundClickListener listener;

    BackgroundTask(BackgroundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The counter is incremented only after makeAnimation returns; an exception there skips
        // it.
        listener.activity.makeAnimation();
        SmartAssistantDao.incrementEventPair5And21();
    }
}
