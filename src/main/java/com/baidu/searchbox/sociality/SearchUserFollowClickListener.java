/*
 * Starts a follow request for the searched user. On a tap it sets isFriend to true and swaps the
 * action button for the progress bar. It then sends the request with a FollowRequestCallback that
 * puts the button back when the result arrives.
 */
package com.baidu.searchbox.sociality;

import android.view.View;

import com.baidu.searchbox.sociality.data.SearchResponse.SearchUser;

class SearchUserFollowClickListener implements View.OnClickListener {

    final SearchUser userInfo;
    final SearchBaiduUserActivity activity;

    SearchUserFollowClickListener(SearchBaiduUserActivity activity, SearchUser userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        userInfo.isFriend = true;
        FollowRequestCallback callback = new FollowRequestCallback(this);
        activity.actionView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);

        // The remark argument is null and the flag is true for a follow. The callback keeps this
        // listener so it can reach the same user and activity later.
        SocialityHttpMethodUtils.updateRemark(activity, userInfo.userKey, null, true, callback);
    }
}
