/*
 * Pairs an Intent with a JSON object of extra data, built either from an already parsed object or
 * from a JSON string.
 */
package com.baidu.searchbox.intentdata;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentPayload {
    public JSONObject json;
    public Intent mIntent;

    public IntentPayload() {
    }

    public IntentPayload(JSONObject payload, Intent intent) {
        json = payload;
        mIntent = intent;
    }

    public IntentPayload(String payload, Intent intent) {
        // A null or empty string, or text that fails to parse, leaves json null while the intent
        // is still stored.
        if (!TextUtils.isEmpty(payload)) {
            try {
                json = new JSONObject(payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mIntent = intent;
    }
}
