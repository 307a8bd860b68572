/*
 * RxJava callback that casts each emitted value to NSNavigationPanel.LoadingStateEvent and
 * forwards it to HomeFeedView.onLoadingState, so navigation-panel loading changes reach the feed
 * view; other types throw ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;

import rx.functions.Action1;

class NavigationEventSubscriber implements Action1 {

    final HomeFeedView feedView;

    NavigationEventSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object o) {
        onNavigationEvent((NSNavigationPanel.LoadingStateEvent) o);
    }

    public void onNavigationEvent(NSNavigationPanel.LoadingStateEvent loadingEvent){
        feedView.onLoadingState(loadingEvent);
    }

}
