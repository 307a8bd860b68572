/*
 * Callback for joining a multicast room. On response code 0 it tells the presenter's chat view
 * that the join succeeded and passes the presenter's imType.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

class McastJoinListener implements IMcastSetListener {

    final ChatContainerPresenter chatPresenter;

    McastJoinListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onResult(int responseCode, long roomId) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "beginWithCompletion rooid:" + roomId);
            Log.d("ChatContainerPresenter", "beginWithCompletion responseCode:" + responseCode);
        }
        // Nonzero codes are logged in debug builds only, so a failed join leaves the view
        // unchanged.
        if (responseCode == 0) {
            chatPresenter.chatView.onJoinSuccess(chatPresenter.imType);
        }
    }

}
