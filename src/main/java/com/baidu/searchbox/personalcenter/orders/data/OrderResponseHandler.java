/*
 * Maps the network callbacks of one OrderDataRequest to a single notifyData or notifyStatus call
 * each. Network exceptions become NET_ERROR and missing responses become DATA_NULL. Envelope
 * errors become DATA_ERROR or LOC_ERROR, and a good envelope yields the object stored under the
 * source's action name.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.ui.common.data.NetRequest;
import com.baidu.searchbox.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

class OrderResponseHandler extends ResponseCallback.ResponseHandler2 {
    final OrderDataRequest request;

    OrderResponseHandler(OrderDataRequest request) {
        this.request = request;
    }

    @Override
    public void handleNetException(int status) {
        DebugLog.warn("OrderDataRequest", "request handleNetException:status = " + status);
        this.request.notifyStatus(NetRequest.Status.NET_ERROR);
    }

    @Override
    public void handleResponse(int status, List reqParams, Object response) {
        handleOrderResponse(status, reqParams, (JSONObject) response);
    }

    @Override
    public void handleNoResponse(int status, List reqParams) {
        DebugLog.warn("OrderDataRequest", "request handleNoResponse:status = " + status);
        this.request.notifyStatus(NetRequest.Status.DATA_NULL);
    }

    public void handleOrderResponse(int status, List<RequestParam<String>> reqParams, JSONObject response) {
        // A null body counts as DATA_NULL, the same as handleNoResponse.
        if (response == null) {
            DebugLog.error("OrderDataRequest", "Response: response data is null!");
            this.request.notifyStatus(NetRequest.Status.DATA_NULL);
            return;
        }
        NetRequest.dumpJson("OrderDataRequest", "Response data:", response);
        String[] errArray = new String[1];
        ResponseEnvelope netResp = ResponseEnvelope.parse(response);
        // Any non-zero error code is a failure; a null envelope is logged as ill-formatted JSON.
        if (netResp == null || netResp.getErrorCode() != 0) {
            DebugLog.error("OrderDataRequest", netResp == null ? "Illformatted JSON!" + response : "errno: " + netResp.getErrorCode());
            if (netResp != null && errArray != null && errArray.length > 0) {
                errArray[0] = netResp.getErrorMessage();
            }
            // Only error code 1 gives LOC_ERROR; every other failure, a null envelope included,
            // gives DATA_ERROR. Example: code -2 or 5 goes to DATA_ERROR, code 1 to LOC_ERROR.
            if (netResp == null || netResp.getErrorCode() == -1 || netResp.getErrorCode() == -2 || netResp.getErrorCode() != 1) {
                this.request.notifyStatus(NetRequest.Status.DATA_ERROR);
            } else {
                this.request.notifyStatus(NetRequest.Status.LOC_ERROR);
            }
            return;
        }
        netResp.getErrorCode();
        // The payload is read from data under the source's action name. A missing key gives
        // DATA_NULL, and so does a missing data object.
        JSONObject data = netResp.getDataObject();
        JSONObject jsonObject = data != null
                ? data.optJSONObject(this.request.source.getActionName()) : null;
        if (jsonObject != null) {
            // Listeners get only the child object under the action name, not the whole data
            // object.
            this.request.notifyData(jsonObject);
        } else {
            this.request.notifyStatus(NetRequest.Status.DATA_NULL);
        }
    }
}
