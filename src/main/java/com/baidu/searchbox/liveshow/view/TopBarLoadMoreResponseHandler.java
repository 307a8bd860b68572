/*
 * Completes one page of the top bar's viewer list. A response appends the viewers to the adapter
 * and marks loading as loaded; a network error or an empty response sets it to unloadMore instead.
 * Each override calls the base handler first.
 */
package com.baidu.searchbox.liveshow.view;

import java.util.ArrayList;
import java.util.List;

import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;

/**
 * {@link ResponseCallback.ResponseHandler2} for loading more viewers
 */
class TopBarLoadMoreResponseHandler extends ResponseCallback.ResponseHandler2<ArrayList<ChatInfo.EnterRoomInfo>> {

    final TopBarView.ViewerAdapter adapter;

    TopBarLoadMoreResponseHandler(TopBarView.ViewerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleResponse(int statusCode,
            List<RequestParam<String>> requestParams, ArrayList<ChatInfo.EnterRoomInfo> data) {
        super.handleResponse(statusCode, requestParams, data);
        // The status is set only after the append, so loaded means the new viewers are already in
        // the adapter.
        adapter.appendViewers(data);
        adapter.loadStatus = TopBarView.LoadMoreStatus.loaded;
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        // Both failure paths leave the same unloadMore status.
        adapter.loadStatus = TopBarView.LoadMoreStatus.unloadMore;
    }

    @Override
    public void handleNoResponse(int statusCode, List requestParams) {
        super.handleNoResponse(statusCode, requestParams);
        adapter.loadStatus = TopBarView.LoadMoreStatus.unloadMore;
    }

}
