/*
 * Reads the stored record for uid and keeps its city in activity.mCityText, with each hyphen
 * turned into a space. onUserInfoLoaded is called whether or not a record was found.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.AccountUserInfoControl;

class UserQrcodeCityLoadRunnable implements Runnable {
    final UserQrcodeActivity activity;
    final String uid;

    UserQrcodeCityLoadRunnable(UserQrcodeActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void run() {
        AccountUserInfoControl.UserInfo userInfo = AccountUserInfoControl
                .getInstance(AppRuntime.getAppContext()).getUserInfo(uid);
        if (userInfo != null) {
            activity.mCityText = userInfo.mCity;
            if (!TextUtils.isEmpty(activity.mCityText)) {
                // For example, "A-B" becomes "A B"; a null or empty city is left as it is.
                activity.mCityText = activity.mCityText.replace("-",
                        " ");
            }
        }
        activity.onUserInfoLoaded();
    }
}
