/*
 * Runnable that holds an exception from a sync run and forwards it to the callback's onException
 * when run, so SyncCallback can hand the call to the main-looper Handler.
 */
package com.baidu.searchbox.sync.core;

class ExceptionNotifier implements Runnable {

    final SyncCallback callback;
    final SyncType syncType;
    final String typeName;
    final Exception exception;

    ExceptionNotifier(SyncCallback callback, SyncType syncType, String typeName,
            Exception exception) {
        this.callback = callback;
        this.syncType = syncType;
        this.typeName = typeName;
        this.exception = exception;
    }

    public void run() {
        callback.onException(syncType, typeName, exception);
    }
}
