/*
 * Receives the parsed detail of one room from an enter request and appends it to the activity's
 * shared rooms list; network failures and empty responses only defer to the base handler, so they
 * add nothing.
 */
package com.baidu.searchbox.liveshowtest;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class RoomEnterCallback extends ResponseCallback.ResponseHandler2<RoomListActivity.RoomBean> {
    final RoomListActivity activity;

    RoomEnterCallback(RoomListActivity activity) {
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
    public void handleResponse(int respCode, List<RequestParam<String>> params, RoomListActivity.RoomBean response) {
        onRoomEntered(respCode, params, response);
    }

    /**
     * Base handling runs first, then the bean is added; a bean from a partly failed parse is added
     * as well, since RoomEnterParser returns one in every case it handles.
     */
    public void onRoomEntered(int respCode, List<RequestParam<String>> params, RoomListActivity.RoomBean response) {
        super.handleResponse(respCode, params, response);

        this.activity.rooms.add(response);
    }
}
