package com.baidu.searchbox.sociality;

import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.data.ResponseCallback;

import java.util.List;

/**
 * Turns a follow response into onSuccess or onFailor. The message is always null, so the callback
 * supplies its own text.
 */
final class FollowResponseHandler extends ResponseHandler2 {

    final ResponseCallback callback;

    FollowResponseHandler(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override
    public void handleResponse(int i, List list, Object obj) {
        notifyResult(i, list, (ResponseEnvelope) obj);
    }

    public void notifyResult(int i, List<RequestParam<String>> list, ResponseEnvelope envelope) {
        if (callback != null) {
            // A null parsed response is reported through onFailor with the request's int argument
            // i. Error code 0 is success, and the data is passed as a string. A null data value
            // becomes the text "null".
            if (envelope == null) {
                callback.onFailor(i, null);
            } else if (envelope.getErrorCode() == 0) {
                callback.onSuccess("" + envelope.getData());
            } else {
                callback.onFailor(envelope.getErrorCode(), null);
            }
        }
    }

    @Override
    public void handleNoResponse(int i, List list) {
        super.handleNoResponse(i, list);
        if (callback != null) {
            // The error code passed here is the request's int argument i.
            callback.onFailor(i, null);
        }
    }

    @Override
    public void handleNetException(int what) {
        if (callback != null) {
            callback.onFailor(what, null);
        }
    }
}
