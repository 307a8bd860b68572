/*
 * Starts a follow of the star when the top bar follow button is tapped. It notifies
 * viewerListener, then asks a new UserInfoModel to follow the presenter's star id, with
 * TopBarFollowResultCallback receiving the result. Finally it records a follow statistic from the
 * host source.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

import com.baidu.searchbox.liveshow.userinfo.UserInfoModel;
import com.baidu.searchbox.liveshow.utils.Statistic;

class TopBarFollowClickListener implements View.OnClickListener {
    final TopBarView topBarView;

    TopBarFollowClickListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onClick(View v) {
        // onStart fires before the request goes out; a null listener only skips the notification.
        if (topBarView.viewerListener != null) {
            topBarView.viewerListener.onStart();
        }

        String uid  = topBarView.presenter.getStarId();
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.followUser(uid, new TopBarFollowResultCallback(this), true);

        // The statistic is recorded on every tap, before any result arrives.
        Statistic.getInstance().reportFollow(Statistic.FOLLOW_FROM.HOST, true);
    }

}
