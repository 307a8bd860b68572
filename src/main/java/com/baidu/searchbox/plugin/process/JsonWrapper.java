/*
 * Carries a JSONObject as its string form so it can travel as a Serializable (org.json's
 * JSONObject is not one), and rebuilds a new JSONObject from that string on each toJSONObject
 * call.
 */
package com.baidu.searchbox.plugin.process;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper implements Serializable {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private String mValue;

    public JsonWrapper(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.mValue = jSONObject.toString();
        }
    }

    public JSONObject toJSONObject() {
        // A wrapper built from a null JSONObject keeps mValue null, so it yields null here rather
        // than an empty object.
        if (TextUtils.isEmpty(this.mValue)) {
            return null;
        }
        try {
            return new JSONObject(this.mValue);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }
}
