/*
 * Receives the result of one ad monitor request. For show events only, it clears the monitor's
 * reported flag when the request fails or returns a status other than 200, so reportAdEvents can
 * send it again; click results are ignored.
 */
package com.baidu.searchbox.feed.net;

import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

final class AdActionCallback extends ResponseCallback {

    final ADRequester.ADActionType actionType;
    final FeedItemData.AdMonitor adItem;

    AdActionCallback(ADRequester.ADActionType actionType, FeedItemData.AdMonitor item) {
        this.actionType = actionType;
        this.adItem = item;
    }

    @Override
    public void onSuccess(Object result, int statusCode) {
        handleResult((Response) result, statusCode);
    }

    /**
     * The raw response is passed on unparsed, and onSuccess casts it back to Response.
     */
    @Override
    public Object parseResponse(Response response, int statusCode) {
        return parseRawResponse(response, statusCode);
    }

    public Response parseRawResponse(Response response, int statusCode) {
        return response;
    }

    public void handleResult(Response result, int statusCode) {
        if (statusCode != 200 && actionType == ADRequester.ADActionType.SHOW) {
            adItem.reported = false;
        }
    }

    @Override
    public void onFail(Exception ex) {
        if (actionType == ADRequester.ADActionType.SHOW) {
            adItem.reported = false;
        }
    }

}
