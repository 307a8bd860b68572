/*
 * Rx action that casts each emitted event to a navigation panel PositionHolder and passes it to
 * the feed view's onNavigationPositionChanged; any other type throws ClassCastException.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;

import rx.functions.Action1;

class NavigationPanelSubscriber implements Action1 {

    final HomeFeedView feedView;

    NavigationPanelSubscriber(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void call(Object event) {
        this.handleNavigationEvent((NSNavigationPanel.PositionHolder)event);
    }

    public void handleNavigationEvent(NSNavigationPanel.PositionHolder holder) {
        this.feedView.onNavigationPositionChanged(holder);
    }
}
