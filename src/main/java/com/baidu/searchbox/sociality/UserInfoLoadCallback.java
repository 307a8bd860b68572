/*
 * Sets the account privacy fragment's two search switches from fetched user info. When info
 * arrives it marks the fragment initialized, shows the initial phone and interest search values on
 * both preferences and writes them back to AccountUserInfoManager; null info only shows a network
 * error toast. The boolean argument is not read.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;
import com.baidu.searchbox.util.ImageUtils;

class UserInfoLoadCallback implements AccountUserInfoManager.UserInfoFetchListener {

    final AccountPrivacyActivity.AccountPrivacyFragment fragment;

    UserInfoLoadCallback(AccountPrivacyActivity.AccountPrivacyFragment args0) {
        fragment = args0;
    }

    @Override
    public void onUserInfoFetchResult(boolean arg0, UserInfoHolder userInfo) {
        if (userInfo != null) {
            fragment.initialized = true;
            if (userInfo.getRange() != null) {
                // The range's minValue maps to phone search and maxValue to interest search, each
                // through the fragment's toBoolean.
                fragment.initialPhoneSearch = fragment.toBoolean(userInfo.getRange().minValue);
                fragment.initialInterestSearch = fragment.toBoolean(userInfo.getRange().maxValue);
            } else {
                // Without a range the values already stored in AccountUserInfoManager are used.
                fragment.initialPhoneSearch = AccountUserInfoManager.isSearchByTel();
                fragment.initialInterestSearch = AccountUserInfoManager.isSearchByInterest();
            }

            fragment.searchByPhonePref.setChecked(fragment.initialPhoneSearch);
            fragment.searchByInterestPref.setChecked(fragment.initialInterestSearch);

            AccountUserInfoManager.setSearchByTel(fragment.initialPhoneSearch);
            AccountUserInfoManager.setSearchByInterest(fragment.initialInterestSearch);
        } else {
            ImageUtils.postToast(SearchBoxApp.getAppContext().getText(R.string.news_network_error_tip), false);
        }
    }

}
