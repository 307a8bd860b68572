package com.baidu.searchbox.aps.center.install.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the result of an install: code 1 installed, 2 failed, 3 needs a restart of the host,
 * 4 cancelled. extraInfo is an {@link ExtraInfo} as text, or null.
 */
public interface PluginInstallCallback {

    void onResult(String packageName, int resultCode, String extraInfo);

    /** The detail of a result, passed as JSON text {"status_code": n}. */
    class ExtraInfo {
        /** Why the install ended this way (e.g. 101 no network, 102 not on the server); -1 unknown. */
        public int statusCode = -1;

        /** Reads the text that {@link #toString()} wrote; null for no or unreadable text. */
        public static ExtraInfo parse(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(text);
                ExtraInfo info = new ExtraInfo();
                info.statusCode = json.optInt("status_code", -1);
                return info;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("status_code", statusCode);
            } catch (JSONException e) {
                // a number always fits
            }
            return json.toString();
        }
    }
}
