/*
 * Watches the IM connection and restarts the presenter's chat room each time the connection comes
 * back. The shared counter pendingCount on the presenter limits these restarts; a disconnect
 * (status 1) is only logged.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.account.IConnectListener;

class ConnectStatusListener implements IConnectListener {

    final ChatContainerPresenter chatPresenter;

    ConnectStatusListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onResult(int statusCode) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "IConnectListener onResult statusCode=" + statusCode);
        }
        if (statusCode == 0) {
            if (ChatContainerPresenter.DEBUG) {
                Log.d("ChatContainerPresenter", "IConnectListener net connect");
            }
            // restart the chat room on reconnect, at most 10 times
            if (chatPresenter.pendingCount < 10) {
                chatPresenter.startChatRoom();
                chatPresenter.pendingCount++;
            }
        } else if (statusCode == 1) {
            if (ChatContainerPresenter.DEBUG) {
                Log.d("ChatContainerPresenter", "IConnectListener net disconnect");
            }
        }
    }

}
