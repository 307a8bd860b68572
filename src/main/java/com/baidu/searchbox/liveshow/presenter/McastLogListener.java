/*
 * Multicast callback that only writes the response code and room id to the debug log. Unlike
 * McastJoinListener, it changes nothing for any result code, so it suits operations where the
 * outcome does not matter.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

class McastLogListener implements IMcastSetListener {

    final ChatContainerPresenter chatPresenter;

    McastLogListener(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void onResult(int responseCode, long roomId) {
        if (ChatContainerPresenter.DEBUG) {
            Log.d("ChatContainerPresenter", "beginWithCompletion rooid:" + roomId);
            Log.d("ChatContainerPresenter", "beginWithCompletion responseCode:" + responseCode);
        }
    }

}
