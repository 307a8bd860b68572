/*
 * Runnable that reads the stored user info for the current session's uid, copies its signature and
 * level onto the login view, then calls refreshUi.
 */
package com.baidu.searchbox.personalcenter;

import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.AccountUserInfoControl;

class UserInfoLoadTask implements Runnable {
    final UserLoginView view;

    UserInfoLoadTask(UserLoginView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        AccountUserInfoControl.UserInfo userInfo = AccountUserInfoControl.getInstance(SearchBoxApp.getAppContext()).getUserInfo(this.view.mLoginManager.getSession("BoxAccount_uid"));
        if (userInfo != null) {
            // An empty signature falls back to the default signature string.
            if (TextUtils.isEmpty(userInfo.mSignature)) {
                this.view.mSignatureText = SearchBoxApp.getAppContext().getResources().getString(R.string.user_info_default_signature_text);
            } else {
                this.view.mSignatureText = userInfo.mSignature;
            }
            this.view.levelValue = userInfo.mLevel;
        } else {
            // Without stored info for the uid, both values get defaults: the default signature
            // text and level -1.
            this.view.mSignatureText = SearchBoxApp.getAppContext().getResources().getString(R.string.user_info_default_signature_text);
            this.view.levelValue = -1;
        }
        this.view.refreshUi();
    }
}
