/*
 * Restyles the web activity: it paints the network error view white, resets the personal action
 * bar to its default style, and then gives the bar the account background colour.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.graphics.Color;

import com.baidu.searchbox.R;

class WebPageStyleRunnable implements Runnable {
    final AccountUserInfoWebActivity activity;

    WebPageStyleRunnable(final AccountUserInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mNetworkErrorView.setBackgroundColor(Color.WHITE);
        activity.mBdPersonalActionBar.applyDefaultStyle();
        // This runs after applyDefaultStyle, so this background is the last one set on the bar.
        activity.mBdPersonalActionBar.setBackgroundResource(R.color.account_actionbar_background);
    }
}
