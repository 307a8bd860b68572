/*
 * Receives the HTTP reply to a push-message fetch and reduces it to the two outcomes of
 * MessageFetcher.FetchCallback: the "data" object as a JSON string when "errno" is 0, and
 * onFailure otherwise.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.searchbox.http.callback.StringResponseCallback;

import org.json.JSONObject;

final class FetchMessageCallback extends StringResponseCallback {
    final MessageFetcher.FetchCallback callback;

    FetchMessageCallback(MessageFetcher.FetchCallback fetchCallback) {
        callback = fetchCallback;
    }

    @Override
    public void onSuccess(String response, int statusCode) {
        if (MessageFetcher.DEBUG) {
            Log.i("FetchMessage", "onSuccess response:" + response + ",code:" + statusCode);
        }
        // A reply that is not JSON, lacks "errno", or has errno 0 without "data" ends in the catch
        // and reports failure.
        try {
            JSONObject obj = new JSONObject(response);
            int errno = obj.getInt("errno");
            // A null callback makes every outcome silent.
            if (callback != null) {
                if (errno == 0) {
                    JSONObject data = obj.getJSONObject("data");
                    callback.onData(data.toString());
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            if (MessageFetcher.DEBUG) {
                Log.i("FetchMessage", "onSuccess e:" + e);
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Override
    public void onFail(Exception exception) {
        // Errors reported by the HTTP layer also map to onFailure.
        if (MessageFetcher.DEBUG) {
            Log.i("FetchMessage", "onFail exception:" + exception);
        }
        if (callback != null) {
            callback.onFailure();
        }
    }

}
