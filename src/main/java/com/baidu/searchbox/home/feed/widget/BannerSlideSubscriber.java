/*
 * Rx action that casts each emitted event to a banner RefreshEvent and passes it to the feed
 * view's onBannerRefresh; any other event type throws ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.banner.slide.HomeSlideBannerManager.RefreshEvent;

import rx.functions.Action1;

class BannerSlideSubscriber implements Action1 {

    final HomeFeedView feedView;

    BannerSlideSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object event) {
        this.handleBannerSlide((RefreshEvent)event);
    }

    public void handleBannerSlide(RefreshEvent event) {
        this.feedView.onBannerRefresh(event);
    }

}
