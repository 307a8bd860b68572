/*
 * Opens the profile of the viewer tapped in the top bar's viewer list, taking that viewer from the
 * adapter by position and the context from the list.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.liveshow.model.ChatInfo;

class TopBarListItemClickListener implements AdapterView.OnItemClickListener {
    final TopBarView topBarView;

    TopBarListItemClickListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatInfo.EnterRoomInfo hostInfo = topBarView.viewerAdapter.getViewer(position);
        // When the adapter returns a null viewer for the position, the tap has no effect.
        if (hostInfo != null) {
            topBarView.presenter.openUserProfile(topBarView.viewerList.getContext(), hostInfo);
        }
    }

}
