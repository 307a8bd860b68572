/*
 * Defers dispatching a batch of received messages of one type until run, then calls the receiver's
 * dispatchMsg with the captured type and raw list.
 */
package com.baidu.searchbox.imsdk;

import java.util.List;

class ReceiveTypeRunnable implements Runnable {
    final ImMsgReceiver receiver;
    final int type;
    final List messages;

    ReceiveTypeRunnable(ImMsgReceiver receiver, int type, List messages) {
        this.receiver = receiver;
        this.type = type;
        this.messages = messages;
    }

    @Override
    public void run() {
        receiver.dispatchMsg(type, messages);
    }
}
