/*
 * Background half of AggregateMessageHandler.delete. deleteAllChatSessionMsgs takes no argument,
 * so the item and listener are held only to be passed back through notifyDeleteResult.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;

/**
 * Runs deleteAllChatSessionMsgs off the caller's thread and reports 1 on success, 0 otherwise.
 */
class AsyncDeleteTask implements Runnable {

    final AggregateMessageHandler handler;

    final MyMessageItem message;

    final MessageOperation.OperationListener callback;

    AsyncDeleteTask(AggregateMessageHandler handler, MyMessageItem message, MessageOperation.OperationListener callback) {
        this.handler = handler;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both outcomes go to the same listener. MessageAggregateState acts only on the nonzero
        // one, so a failure leaves its list unchanged.
        if (handler.deleteAllChatSessionMsgs() == true) {
            handler.notifyDeleteResult(1, message, callback);
        } else {
            handler.notifyDeleteResult(0, message, callback);
        }
    }
}
