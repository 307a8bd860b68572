/*
 * Receives the outcome of a share: a JSON object or array on success, plain completion,
 * cancellation, or a ShareException.
 */
package com.baidu.searchbox.share;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ShareCallback {
    void onArraySuccess(JSONArray jSONArray);

    void onCancel();

    void onError(ShareException shareException);

    void onJsonSuccess(JSONObject jSONObject);

    void onShareDone();
}
