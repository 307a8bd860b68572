/*
 * Reports the result of the room status query from UserInfoModel.queryRoomStatus to
 * RoomStatusCallback.onQueryResult. Any non-null QueryResult gives 0, whatever string its
 * errorCode holds. A null parse, no response, or a network exception gives 2. Each path checks the
 * callback for null before calling it.
 */
package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.liveshow.userinfo.model.QueryResult;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class RoomStatusResponseHandler extends ResponseCallback.ResponseHandler2<QueryResult> {
    final UserInfoModel model;
    final UserInfoCallbacks.RoomStatusCallback callback;

    RoomStatusResponseHandler(UserInfoModel userInfoModel, UserInfoCallbacks.RoomStatusCallback roomStatusCallback) {
        this.model = userInfoModel;
        this.callback = roomStatusCallback;
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleResponse(int i, List<RequestParam<String>> list, QueryResult queryResult) {
        // Delegates so the mapping in handleQueryResult can also be reached directly, since that
        // method is public.
        handleQueryResult(i, list, queryResult);
    }

    public void handleQueryResult(int i, List<RequestParam<String>> list, QueryResult queryResult) {
        // QueryResultParser returns non-null only when the envelope is OK and the nested
        // error_code was read. So 0 here means the parse succeeded, not that errorCode has any
        // particular value.
        if (queryResult != null && this.callback != null) {
            this.callback.onQueryResult(0);
        } else {
            if (UserInfoModel.DEBUG) {
                Log.i("UserInfoModel", "handleResponse ReportResult is null");
            }
            if (this.callback != null) {
                this.callback.onQueryResult(2);
            }
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNoResponse(int i, List<RequestParam<String>> list) {
        // The superclass hook runs first; afterwards the callback always gets code 2, provided it
        // is non-null.
        super.handleNoResponse(i, list);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNoResponse");
        }
        if (this.callback != null) {
            this.callback.onQueryResult(2);
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNetException(int i) {
        // Handled like a missing response: the superclass runs, then code 2 is sent.
        super.handleNetException(i);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNetException");
        }
        if (this.callback != null) {
            this.callback.onQueryResult(2);
        }
    }
}
