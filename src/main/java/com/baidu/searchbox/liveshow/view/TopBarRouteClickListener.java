/*
 * Opens the host's profile from the top bar route control, taking host info from the presenter and
 * the context from the portrait view.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

import com.baidu.searchbox.liveshow.model.ChatInfo;

class TopBarRouteClickListener implements View.OnClickListener {
    final TopBarView topBarView;

    TopBarRouteClickListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onClick(View v) {
        ChatInfo.EnterRoomInfo hostInfo = topBarView.presenter.getHostInfo();
        // When no host info exists yet, the tap is ignored.
        if (hostInfo != null) {
            topBarView.presenter.openUserProfile(topBarView.portraitView.getContext(), hostInfo);
        }
    }

}
