/*
 * Handles the reply to one ad log PUT and keeps the body that was sent, so that any failure passes
 * that body to ADRequester.saveLogLocally.
 */
package com.baidu.searchbox.feed.net;

import android.text.TextUtils;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class AdLogCallback extends ResponseCallback {

    final String logBody;

    AdLogCallback(String log) {
        logBody = log;
    }

    @Override
    public void onSuccess(Object response, int statusCode) {
        handleAdLogResult((ADRequester.AdLogResponse) response, statusCode);
    }

    @Override
    public Object parseResponse(Response response, int statusCode) throws JSONException {
        return parseAdLogResponse(response, statusCode);
    }

    public ADRequester.AdLogResponse parseAdLogResponse(Response response, int statusCode) throws JSONException {
        ADRequester.AdLogResponse adLog = null;
        if (response != null && response.body() != null) {
            String str = StreamUtils.streamToString(response.body().byteStream());
            // An empty body leaves the result null; malformed JSON throws JSONException out of
            // parseResponse.
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                adLog = new ADRequester.AdLogResponse();
                adLog.errorCode = json.optString("error_code");
            }
        }
        return adLog;
    }

    /**
     * Treats the send as done only for status 200 with error_code "0". A 200 reply with an empty
     * body gives a null response and is saved, as is one carrying {"error_code":"1"}.
     */
    public void handleAdLogResult(ADRequester.AdLogResponse response, int statusCode) {
        // 服务器返回失败，本地保存log
        if (statusCode != 200 || response == null || !TextUtils.equals(response.errorCode, "0")) {
            ADRequester.saveLogLocally(logBody);
        }
    }

    @Override
    public void onFail(Exception ex) {
        // A request that never completes is saved the same way.
        ADRequester.saveLogLocally(logBody);
    }

}
