/*
 * Opens a chat through the listener's IMJsInterface, reusing the uk and JS callback that interface
 * already holds.
 */
package com.baidu.searchbox.account.im;

class ChatLoginRunnable implements Runnable {
    final ChatLoginListener chatLoginListener;

    ChatLoginRunnable(ChatLoginListener cll) {
        chatLoginListener = cll;
    }
    public void run() {
        chatLoginListener.jsInterface.invokeChat(chatLoginListener.jsInterface.mUK,
                "", chatLoginListener.jsInterface.jsCallback);
    }
}
