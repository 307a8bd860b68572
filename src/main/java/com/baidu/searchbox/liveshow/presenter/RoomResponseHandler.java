/*
 * Receives responses to the room request from LivePresenter.refreshRoomInfo and moves each outcome
 * onto the UI thread. Room data goes to RoomEnterResultRunnable, a network exception to
 * JoinFailRunnable, and a missing response to PresenterRefreshTask.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class RoomResponseHandler extends ResponseCallback.ResponseHandler2 {

    final LivePresenter livePresenter;

    RoomResponseHandler(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    public void handleRoomInfo(int type, List<RequestParam<String>> paramList, ChatInfo chatInfo) {
        // The superclass handler runs first, on the calling thread, before the result is posted.
        super.handleResponse(type, paramList, chatInfo);
        Utility.runOnUiThread(new RoomEnterResultRunnable(this, chatInfo));
    }

    @Override
    public void handleResponse(int type, List paramList, Object data) {
        // The cast requires the response data to be a ChatInfo or null.
        this.handleRoomInfo(type, paramList, (ChatInfo) data);
    }

    @Override
    public void handleNetException(int type) {
        Utility.runOnUiThread(new JoinFailRunnable(this));
    }

    @Override
    public void handleNoResponse(int type, List paramList) {
        Utility.runOnUiThread(new PresenterRefreshTask(this));
    }
}
