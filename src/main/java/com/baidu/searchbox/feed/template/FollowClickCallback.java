/*
 * Forwards a follow button click to the star adapter's attention statistics for the card position
 * captured at bind time; the click data argument is not read.
 */
package com.baidu.searchbox.feed.template;

class FollowClickCallback implements FeedFollowButtonView.FollowButtonClickCallback {
    final int position;
    final StarHScrollAdapter adapter;

    FollowClickCallback(StarHScrollAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onButtonClick(Object data) {
        adapter.reportAttentionClick(position);
    }
}
