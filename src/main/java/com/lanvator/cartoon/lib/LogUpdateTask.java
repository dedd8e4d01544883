/*
 * Runnable that stores one sync LogId through SyncManager.saveLastLogId when run.
 */
package com.lanvator.cartoon.lib;

final class LogUpdateTask implements Runnable {
    final int logId;

    LogUpdateTask(int logId) {
        this.logId = logId;
    }

    @Override
    public void run() {
        SyncManager.saveLastLogId(logId);
    }
}
