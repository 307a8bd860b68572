/*
 * Follow-button click callback for the star title bar: each button click, whatever data is passed,
 * makes the title bar report an interaction.
 */
package com.baidu.searchbox.feed.template;

class ItemStarTitleBarFollowListener implements FeedFollowButtonView.FollowButtonClickCallback {
    final FeedItemStarTitleBar titleBar;

    ItemStarTitleBarFollowListener(FeedItemStarTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onButtonClick(Object data) {
        titleBar.reportInteract();
    }
}
