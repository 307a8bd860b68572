/*
 * Opens the pending chat once an IM account action finishes, but only after both the app account
 * and the IM SDK report a logged-in user.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.Utility;

class ChatLoginListener implements ImSdkManager.AccountCallback {
    final IMJsInterface jsInterface;

    ChatLoginListener(IMJsInterface imji) {
        jsInterface = imji;
    }
    @Override
    public void onAccountActionResult(int action) {
        // 判断登录和im登录是否成功
        if (jsInterface.mLoginManager.isLogin() && ImSdkManager.getInstance(SearchBoxApp.getAppContext()).isLoggedIn()) {
            // Any action code can lead here, because the code is not checked. Only the two login
            // checks decide, and the chat opens on the UI thread.
            Utility.runOnUiThread(new ChatLoginRunnable(this));
        }
    }
}
