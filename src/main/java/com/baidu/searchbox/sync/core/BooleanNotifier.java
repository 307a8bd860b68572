/*
 * Runnable that carries one success or failure result and calls the callback's onResult when run,
 * so SyncCallback can post the call to its main-thread Handler.
 */
package com.baidu.searchbox.sync.core;

class BooleanNotifier implements Runnable {

    final SyncCallback callback;
    final SyncType syncType;
    final String typeName;
    final boolean flag;

    BooleanNotifier(SyncCallback callback, SyncType syncType, String typeName, boolean flag) {
        this.callback = callback;
        this.syncType = syncType;
        this.typeName = typeName;
        this.flag = flag;
    }

    public void run() {
        callback.onResult(syncType, typeName, flag);
    }
}
