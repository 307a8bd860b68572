/*
 * Carries one json/isImmediately pair to the manager's callback. The callback is read from the
 * manager when the task runs, not when the task is created.
 */
package com.baidu.searchbox.home;

class NotifyDataTask implements Runnable {

    final HomeTextLinkManager manager;
    final String json;
    final boolean isImmediately;

    NotifyDataTask(HomeTextLinkManager manager, String json, boolean isImmediately) {
        this.manager = manager;
        this.json = json;
        this.isImmediately = isImmediately;
    }

    @Override
    public void run() {
        manager.callback.onResult(json, isImmediately);
    }
}
