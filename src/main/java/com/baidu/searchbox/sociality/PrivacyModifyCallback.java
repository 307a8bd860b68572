/*
 * Receives the result of a privacy switch change made from the account privacy fragment; code 0
 * counts as success and shows nothing, and the fragment reference is not read here.
 */
package com.baidu.searchbox.sociality;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.util.ImageUtils;

class PrivacyModifyCallback implements AccountUserInfoManager.ModifySwitchListener {

    final AccountPrivacyActivity.AccountPrivacyFragment fragment;

    PrivacyModifyCallback(AccountPrivacyActivity.AccountPrivacyFragment args0) {
        fragment = args0;
    }

    /**
     * Shows a toast, with the returned message if any, when changing a privacy switch failed.
     */
    @Override
    public void onModifySwitchResult(int code, String result) {
        if (code != 0) {
            Context show_name_key = SearchBoxApp.getAppContext();
            String sociality_modify_show_name_key = show_name_key.getString(R.string.sociality_modify_privacy_failed);

            if(!TextUtils.isEmpty(result)){
                // The server message follows a full-width comma, e.g. result "x" gives the failure
                // text followed by "，x".
                sociality_modify_show_name_key += "，" + result;
            }
            ImageUtils.postToast(sociality_modify_show_name_key, false);
        }
    }

}
