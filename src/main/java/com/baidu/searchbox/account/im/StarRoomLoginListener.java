/*
 * IM account callback that ignores the response code. It checks that both the account login
 * manager and the IM SDK report a logged-in state. Only then does it post InvokeChatTask to the UI
 * thread to open the star-room chat.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.Utility;

/**
 * Imsdk login callback.
 */
class StarRoomLoginListener implements ImSdkManager.AccountCallback {
    final EnterStarRoomJsInterface starRoomJsInterface;

    StarRoomLoginListener(EnterStarRoomJsInterface starRoomJsInterface) {
        this.starRoomJsInterface = starRoomJsInterface;
    }

    @Override
    public void onAccountActionResult(int responseCode) {
        if (starRoomJsInterface.mLoginManager.isLogin()
                && ImSdkManager.getInstance(SearchBoxApp.getAppContext()).isLoggedIn()) {
            Utility.runOnUiThread(new InvokeChatTask(this));
        }
    }
}
