/*
 * Mirrors the web page title into the action bar. A title equal to the online-service string
 * resource is shown as the common-problem string instead, and any other title passes through as
 * is.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;

class AccountCenterTitleCallback implements SapiWebView.WebViewTitleCallback {

    final AccountCenterActivity activity;

    AccountCenterTitleCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleChange(String title) {
        String onlineService = activity.getString(R.string.sapi_account_center_webview_title_online_service);
        String commonProblem = activity.getString(R.string.sapi_account_center_webview_title_common_problem);
        // equals is called on the resource string rather than on the title, so a null title passes
        // through without throwing.
        String newTitle = onlineService.equals(title) ? commonProblem : title;
        activity.setActionBarTitle(newTitle);
    }
}
