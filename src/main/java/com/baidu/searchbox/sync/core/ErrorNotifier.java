/*
 * Runnable that holds a server error code and message and calls the callback's onError when run,
 * so SyncCallback can post error delivery through its main-thread Handler instead of calling it
 * directly.
 */
package com.baidu.searchbox.sync.core;

class ErrorNotifier implements Runnable {

    final SyncCallback callback;
    final SyncType syncType;
    final String typeName;
    final int code;
    final String message;

    ErrorNotifier(SyncCallback callback, SyncType syncType, String typeName, int code,
            String message) {
        this.callback = callback;
        this.syncType = syncType;
        this.typeName = typeName;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onError(syncType, typeName, code, message);
    }
}
