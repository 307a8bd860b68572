/*
 * Receives the parsed room list and requests the detail of each room through the activity; the
 * failure paths only defer to the base handler.
 */
package com.baidu.searchbox.liveshowtest;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class RoomListCallback extends ResponseCallback.ResponseHandler2<List<RoomListActivity.RoomBean>> {
    final RoomListActivity activity;

    RoomListCallback(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleNetException(int respCode) {
        super.handleNetException(respCode);
    }

    @Override
    public void handleNoResponse(int respCode, List<RequestParam<String>> params) {
        super.handleNoResponse(respCode, params);
    }

    @Override
    public void handleResponse(int respCode, List<RequestParam<String>> params, List<RoomListActivity.RoomBean> response) {
        handleRoomList(respCode, params, response);
    }

    /**
     * Base handling runs first; a null or empty list triggers no detail request, while a list of
     * three rooms starts three separate requests whose results arrive one by one in
     * RoomEnterCallback.
     */
    public void handleRoomList(int respCode, List<RequestParam<String>> params, List<RoomListActivity.RoomBean> response) {
        super.handleResponse(respCode, params, response);
        if (response != null && response.size() > 0) {
            for (RoomListActivity.RoomBean room : response) {
                this.activity.fetchRoomDetail(room.roomId);
            }
        }
    }
}
