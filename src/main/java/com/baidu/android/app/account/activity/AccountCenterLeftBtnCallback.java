/*
 * Shows the action bar title only while the web view's left button is hidden, and hides the title
 * while that button is visible.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

class AccountCenterLeftBtnCallback implements SapiWebView.LeftBtnVisibleCallback {

    final AccountCenterActivity activity;

    AccountCenterLeftBtnCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            // The action bar may be null, in which case the visibility change is ignored.
            if (activity.actionBar != null) {
                activity.actionBar.setTitleViewVisibility(false);
            }
        } else if (activity.actionBar != null) {
            activity.actionBar.setTitleViewVisibility(true);
        }
    }
}
