/*
 * Routes the result of one network request to handlers registered per action name. onComplete
 * ignores completions for other requests. For status 200 to 207, it tells every handler there was
 * no response when the record list is null or empty; otherwise it gives each NetResponse to the
 * handler whose action equals the response's action. Any other status reaches every handler as a
 * network error.
 */
package com.baidu.searchbox.net.dispatch;

import android.text.TextUtils;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.parser.NetRecordList;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

import java.util.HashMap;
import java.util.List;

public class ActionResponseDispatcher implements ResponseCallback<NetRecordList> {

    /**
     * Identifies the request this dispatcher serves; onComplete compares through it with equals,
     * so it must be non-null.
     */
    protected final RequestInfo requestKey;

    /**
     * One handler per action; a later addHandler for the same action replaces the earlier one, and
     * HashMap iteration calls handlers in no fixed order.
     */
    private HashMap<String, ResponseHandler2<NetResponse>> actionHandlers = new HashMap<String, ResponseHandler2<NetResponse>>();

    /**
     * Registers the handler for the action when both are given.
     */
    public ActionResponseDispatcher(RequestInfo request, String action, ResponseHandler2<NetResponse> handler) {
        this.requestKey = request;
        if (!TextUtils.isEmpty(action) && (handler != null)) {
            this.addHandler(action, handler);
        }
    }

    public RequestInfo getRequestKey() {
        return requestKey;
    }

    /**
     * Returns the live map, so changes made by callers affect later dispatching.
     */
    public HashMap<String, ResponseHandler2<NetResponse>> getActionHandlers() {
        return actionHandlers;
    }

    public boolean addHandler(String action, ResponseHandler2<NetResponse> handler) {
        // Returns true only when a handler for this action was already present and has been
        // replaced.
        return (actionHandlers.put(action, handler) != null);
    }

    @Override
    public void onComplete(RequestInfo request, int statusCode, List<RequestParam<String>> requestParams, NetRecordList records) {
        if (requestKey.equals(request)) {
            switch (statusCode) {
                // HTTP 2xx success codes
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                    // Example: status 204 with an empty list calls handleNoResponse on every
                    // handler; status 200 with records dispatches them.
                    if ((records == null) || records.isEmpty()) {
                        notifyNoResponse(statusCode, requestParams);
                    } else {
                        dispatchResponses(statusCode, requestParams, records);
                    }
                    break;

                // Everything else, including 208 and up as well as 3xx, 4xx and 5xx codes, is
                // passed to the handlers as the error value.
                default:
                    handleNetException(statusCode);
                    break;
            }
        }
    }

    protected void handleNetException(int error) {
        for (String action : actionHandlers.keySet()) {
            actionHandlers.get(action).handleNetException(error);
        }
    }

    protected void notifyNoResponse(int statusCode, List<RequestParam<String>> requestParams) {
        for (String action : actionHandlers.keySet()) {
            actionHandlers.get(action).handleNoResponse(statusCode, requestParams);
        }
    }

    protected void dispatchResponses(int statusCode, List<RequestParam<String>> requestParams, NetRecordList records) {
        // Each response goes to the handler of its action, once per record in the list's iteration
        // order; a response whose action has no handler is dropped.
        for (String action : actionHandlers.keySet()) {
            for (NetResponse response : records) {
                if (TextUtils.equals(action, response.getAction())) {
                    actionHandlers.get(action).handleResponse(statusCode, requestParams, response);
                }
            }
        }
    }

}
