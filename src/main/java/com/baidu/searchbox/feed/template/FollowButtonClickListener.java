/*
 * Click handler for a follow button: each click first notifies the view's optional click callback
 * with this listener, then starts the view's follow action with its result callback.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

class FollowButtonClickListener implements View.OnClickListener {
    final FeedFollowButtonView followButtonView;

    FollowButtonClickListener(FeedFollowButtonView followButtonView) {
        this.followButtonView = followButtonView;
    }

    @Override
    public void onClick(View v) {
        if (followButtonView.followClickCallback != null) {
            followButtonView.followClickCallback.onButtonClick(this);
        }
        followButtonView.onFollowClick(followButtonView.followResultCallback);

    }
}
