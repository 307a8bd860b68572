/*
 * Shows the city line only when mCityText has text and hides it otherwise. The text is set in both
 * cases, so a hidden view holds the empty or null value.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.view.View;

class UserQrcodeCityRunnable implements Runnable {
    final UserQrcodeActivity activity;

    UserQrcodeCityRunnable(UserQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(activity.mCityText)) {
            activity.userCity.setVisibility(View.GONE);
        } else {
            activity.userCity.setVisibility(View.VISIBLE);
        }
        activity.userCity.setText(activity.mCityText);
    }
}
