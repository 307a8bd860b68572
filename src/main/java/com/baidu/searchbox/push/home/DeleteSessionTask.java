/*
 * Removes every IM session of one message item's class, then reports the outcome through the
 * owning ServiceMessageHandler. ServiceMessageHandler.delete submits it to the TaskScheduler, so
 * the removal runs off the caller's thread.
 */
package com.baidu.searchbox.push.home;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;

class DeleteSessionTask implements Runnable {
    final ServiceMessageHandler handler;
    final MyMessageItem item;
    final MessageOperation.OperationListener listener;

    DeleteSessionTask(ServiceMessageHandler handler, MyMessageItem myMessageItem, MessageOperation.OperationListener operationListener) {
        this.handler = handler;
        this.item = myMessageItem;
        this.listener = operationListener;
    }

    @Override
    public void run() {
        IMBoxManager.removeSessionByClasstype(SearchBoxApp.getAppContext(), this.item.classType);
        // Status 1 is the code the handlers use for success; it is sent as soon as the removal
        // call returns.
        this.handler.notifyDeleteResult(1, this.item, this.listener);
    }
}
