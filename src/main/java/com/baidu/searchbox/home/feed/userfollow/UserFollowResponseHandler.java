/*
 * Turns raw network callbacks for the user follow request into either a data delivery or a status
 * on the owning request. Network exceptions become NET_ERROR and missing responses DATA_NULL. A
 * received body is parsed as a response envelope: a nonzero error code maps to LOC_ERROR for code
 * 1 and DATA_ERROR otherwise, while code 0 delivers only the envelope's data object. Every outcome
 * goes through the owner's dispatch methods, which post it to the UI thread.
 */
package com.baidu.searchbox.home.feed.userfollow;

import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

class UserFollowResponseHandler extends ResponseCallback.ResponseHandler2 {
    final UserFollowDataRequest owner;

    UserFollowResponseHandler(UserFollowDataRequest request) {
        owner = request;
    }

    @Override
    public void handleResponse(int statusCode, List params, Object response) {
        // The response must be a JSONObject; any other type throws ClassCastException here.
        parseResponse(statusCode, params, (JSONObject) response);
    }

    @Override
    public void handleNetException(int status) {
        DebugLog.warn("UserFollowDataRequest", "request handleNetException:status = " + status);

        owner.dispatchStatus(NetRequest.Status.NET_ERROR);
    }

    @Override
    public void handleNoResponse(int status, List params) {
        DebugLog.warn("UserFollowDataRequest", "request handleNoResponse:status = " + status);

        owner.dispatchStatus(NetRequest.Status.DATA_NULL);
    }

    public void parseResponse(int status, List<RequestParam<String>> params, JSONObject response) {
        // A null body gives DATA_NULL, the same status as a missing response.
        if (response == null) {
            DebugLog.error("UserFollowDataRequest", "UserFollowDataRequest Response: response data is null!");
            owner.dispatchStatus(NetRequest.Status.DATA_NULL);
        } else {

            NetRequest.dumpJson("UserFollowDataRequest", "UserFollowDataRequest Response data:", response);

            final String[] messageHolder = new String[1];
            ResponseEnvelope resp = ResponseEnvelope.fromJson(response);
            // An envelope that cannot be parsed from the JSON is handled like a nonzero error code
            // and ends as DATA_ERROR.
            if (resp == null || resp.getErrorCode() != 0) {
                DebugLog.error("UserFollowDataRequest",
                        resp == null ? "Illformatted JSON!" + response : "errno: " + resp.getErrorCode());
                if (resp != null && messageHolder != null && messageHolder.length > 0) {
                    messageHolder[0] = resp.getErrorMessage();
                }
                // error code 1 is reported as a location error, everything else as a data error
                if (resp != null && resp.getErrorCode() != -1
                        && resp.getErrorCode() != -2) {
                    // Example: errno 1 gives LOC_ERROR; errno 5, -1 or -2 all give DATA_ERROR.
                    if (resp != null && resp.getErrorCode() == 1) {
                        owner.dispatchStatus(NetRequest.Status.LOC_ERROR);
                    } else {
                        owner.dispatchStatus(NetRequest.Status.DATA_ERROR);
                    }
                } else {
                    owner.dispatchStatus(NetRequest.Status.DATA_ERROR);
                }
            } else {
                resp.getErrorCode();
                // Only the envelope's data object is passed on; errno 0 with no data is reported
                // as DATA_NULL.
                JSONObject data = resp.getData();
                if (data != null) {
                    owner.dispatchResponse(data);
                } else {
                    owner.dispatchStatus(NetRequest.Status.DATA_NULL);
                }
            }
        }
    }
}
