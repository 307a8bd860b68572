package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

/**
 * Left-button visibility callback — shows or hides the activity's title
 * bar view according to the button visibility state.
 */
class WebViewLeftBtnCallback implements SapiWebView.LeftBtnVisibleCallback {

    final LoadExternalWebViewActivity activity;

    WebViewLeftBtnCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onLeftBtnVisible(int visibility) {
        // The title view and the left button are kept mutually exclusive. A visible button hides
        // the title, and INVISIBLE or GONE shows it. A null titleBar changes nothing.
        if (visibility == View.VISIBLE) {
            if (activity.titleBar != null) {
                activity.titleBar.setTitleViewVisibility(false);
            }
        } else if (activity.titleBar != null) {
            activity.titleBar.setTitleViewVisibility(true);
        }
    }
}
