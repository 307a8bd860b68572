/*
 * Adapts the activity's onEvent handler to an RxJava Action1, forwarding each SiteInfoCarrier it
 * receives.
 */
package com.baidu.searchbox.xsearch;

import com.baidu.searchbox.push.SiteInfoCarrier;

import rx.functions.Action1;

/**
 * Reloads the list when a site's subscription changes elsewhere.
 */
class SubscribeEventCallback implements Action1<SiteInfoCarrier> {
    final BaiduServiceActivity activity;

    SubscribeEventCallback(BaiduServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(SiteInfoCarrier carrier) {
        activity.onEvent(carrier);
    }
}
