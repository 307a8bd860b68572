/*
 * Retry button handler: with a network connected, it hides the error view, shows loading and
 * reloads the local page; with no connection, a click does nothing.
 */
package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;

class RetryClickListener implements View.OnClickListener {

    final HybridActivity activity;

    RetryClickListener(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            //隐藏
            activity.hideNetWorkErrView();
            activity.showLoading();
            //加载本地的页面
            activity.loadLocalUrl();
        }
    }
}
