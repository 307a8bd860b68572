/*
 * Forwards each SiteInfoHolder posted on RxBus to MessageAggregateState.onEvent, which reloads the
 * list when the holder carries site info.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.SiteInfoHolder;

import rx.functions.Action1;

class PushNoticeEventAction implements Action1<SiteInfoHolder>{

    final MessageAggregateState owner;

    PushNoticeEventAction(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void call(SiteInfoHolder action) {
        onPushNoticeEvent(action);
    }

    public void onPushNoticeEvent(SiteInfoHolder siteInfo) {
        owner.onEvent(siteInfo);
    }

}
