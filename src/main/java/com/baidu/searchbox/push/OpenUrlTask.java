/*
 * Opens a service item's url according to its open type and o2o flag; ServiceMessageExecutor posts
 * it to the UI thread.
 */
package com.baidu.searchbox.push;

class OpenUrlTask implements Runnable {
    final ServiceMessageExecutor owner;
    final ServiceSessionMessageItem item;

    OpenUrlTask(ServiceMessageExecutor executor, ServiceSessionMessageItem msgItem) {
        owner = executor;
        item = msgItem;
    }

    @Override
    public void run() {
        MessageUtils.openUrlByType(item.mOpenType, item.url, item.o2oFlag);
    }
}
