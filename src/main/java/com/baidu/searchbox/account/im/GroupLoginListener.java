/*
 * IM account callback that ignores the response code. It checks that both the account login
 * manager and the IM SDK report a logged-in state. Only then does it post JoinImGroupTask to the
 * UI thread, which joins the group in EnterStarRoomJsInterface's mGid with its jsCallback.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.Utility;

/**
 * Imsdk login callback that joins the IM group afterwards.
 */
class GroupLoginListener implements ImSdkManager.AccountCallback {

    final EnterStarRoomJsInterface starRoomJsInterface;

    GroupLoginListener(EnterStarRoomJsInterface starRoomJsInterface) {
        this.starRoomJsInterface = starRoomJsInterface;
    }

    @Override
    public void onAccountActionResult(int responseCode) {
        if (starRoomJsInterface.mLoginManager.isLogin()
                && ImSdkManager.getInstance(SearchBoxApp.getAppContext()).isLoggedIn()) {
            Utility.runOnUiThread(new JoinImGroupTask(this));
        }
    }
}
