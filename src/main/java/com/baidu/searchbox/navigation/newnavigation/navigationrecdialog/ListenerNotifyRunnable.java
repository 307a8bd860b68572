/*
 * Calls the listener's onComplete with the manager's current source, or does nothing for a null
 * listener; addNavigation posts it as soon as the save has started.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

/**
 * 在主线程通知监听者添加流程结束
 */
class ListenerNotifyRunnable implements Runnable {
    final RecDialogManager manager;
    final RecDialogListener listener;

    ListenerNotifyRunnable(RecDialogManager manager, RecDialogListener listener) {

        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener!=null) {
            listener.onComplete(manager.mSource);
        }
    }
}
