/*
 * UI-thread runnable posted by StarRoomLoginListener once both logins hold. It opens the chat for
 * EnterStarRoomJsInterface's mUK, with an empty second argument and the interface's jsCallback.
 */
package com.baidu.searchbox.account.im;

/**
 * called when imsdk users want to invoke star room
 */
class InvokeChatTask implements Runnable{

    final StarRoomLoginListener loginListener;

    InvokeChatTask(StarRoomLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        loginListener.starRoomJsInterface.invokeChat(loginListener.starRoomJsInterface.mUK,
                "", loginListener.starRoomJsInterface.jsCallback);
    }
}
