/*
 * Defers posting a read event for one chat and contact until an executor runs it, then calls the
 * receiver's postReadEvent with the captured ids.
 */
package com.baidu.searchbox.imsdk;

class ContactChatRunnable implements Runnable {
    final ImMsgReceiver receiver;
    final long chatId;
    final long contacter;

    ContactChatRunnable(ImMsgReceiver receiver, long chatId, long contacter) {
        this.receiver = receiver;
        this.chatId = chatId;
        this.contacter = contacter;
    }

    @Override
    public void run() {
        receiver.postReadEvent(chatId, contacter);
    }
}
