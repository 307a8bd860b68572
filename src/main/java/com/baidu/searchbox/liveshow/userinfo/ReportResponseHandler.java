/*
 * Maps the outcome of the room report request from UserInfoModel.reportRoom to
 * FollowCommandListener.onReportResult. The code is 0 when ReportResultParser yielded a
 * ReportResult. It is 2 when the parse yielded null, when no response came, or when the network
 * failed. Only the non-null check matters; the errorCode and requestId inside the result are not
 * read here.
 */
package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.liveshow.userinfo.model.ReportResult;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class ReportResponseHandler extends ResponseCallback.ResponseHandler2<ReportResult> {
    final UserInfoModel model;
    final UserInfoCallbacks.FollowCommandListener callback;

    ReportResponseHandler(UserInfoModel userInfoModel, UserInfoCallbacks.FollowCommandListener followCommandListener) {
        this.model = userInfoModel;
        this.callback = followCommandListener;
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleResponse(int i, List<RequestParam<String>> list, ReportResult reportResult) {
        // Forwards to the public method, which carries the mapping and can be called on its own.
        handleReportResult(i, list, reportResult);
    }

    public void handleReportResult(int i, List<RequestParam<String>> list, ReportResult reportResult) {
        // Success requires both a parsed result and a listener. With a null listener the else
        // branch is taken and only the debug log can run.
        if (reportResult != null && this.callback != null) {
            this.callback.onReportResult(0);
        } else {
            if (UserInfoModel.DEBUG) {
                Log.i("UserInfoModel", "handleResponse ReportResult is null");
            }
            if (this.callback != null) {
                this.callback.onReportResult(2);
            }
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNoResponse(int i, List<RequestParam<String>> list) {
        // The base class runs its own handling before the listener is given code 2.
        super.handleNoResponse(i, list);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNoResponse");
        }
        if (this.callback != null) {
            this.callback.onReportResult(2);
        }
    }

    @Override // com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2
    public void handleNetException(int i) {
        // Network failures and empty responses give the listener the same code 2 as an unparseable
        // body.
        super.handleNetException(i);
        if (UserInfoModel.DEBUG) {
            Log.i("UserInfoModel", "handleResponse handleNetException");
        }
        if (this.callback != null) {
            this.callback.onReportResult(2);
        }
    }
}
