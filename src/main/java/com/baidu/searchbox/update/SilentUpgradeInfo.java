/*
 * Holds one silent-upgrade record (version code, update URL, MD5, download id) and converts it to
 * and from a flat JSON object. In that object every value, numbers included, is stored as a
 * string.
 */
package com.baidu.searchbox.update;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SilentUpgradeInfo {

    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    public long downloadId;
    public String md5;
    public String mUpdateUrl;
    public int versionCode;

    /**
     * Defaults are 0 and empty strings, so no field starts out null.
     */
    public SilentUpgradeInfo() {
        this.versionCode = 0;
        this.mUpdateUrl = "";
        this.md5 = "";
        this.downloadId = 0;
    }

    public SilentUpgradeInfo(int versionCode, String updateUrl, String md5, long downloadId) {
        this.versionCode = versionCode;
        this.mUpdateUrl = updateUrl;
        this.md5 = md5;
        this.downloadId = downloadId;
    }

    public SilentUpgradeInfo(String jsonString) {
        // Runs the no-argument constructor first, so an empty string or JSON that fails to parse
        // leaves the defaults in place.
        this();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                String tmpStr = json.optString("versioncode");
                // A missing or empty "versioncode" is read as "0", so {"md5":"x"} yields
                // versionCode 0; "downloadid" below is handled the same way.
                this.versionCode = Integer.parseInt(TextUtils.isEmpty(tmpStr) ? "0" : tmpStr);
                this.mUpdateUrl = json.optString("updateurl");
                this.md5 = json.optString("md5");
                tmpStr = json.optString("downloadid");
                this.downloadId = Long.parseLong(TextUtils.isEmpty(tmpStr) ? "0" : tmpStr);
                if (DEBUG) {
                    Log.d("SilentUpgradeInfo", "New SilentUdgradeInfo: " + toString());
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.w("SilentUpgradeInfo", Log.getStackTraceString(e));
                }
            }
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // Numbers are written as strings to match the parsing constructor, so versionCode 12
            // is stored as "12" and read back by the same constructor as 12.
            json.put("versioncode", Integer.toString(this.versionCode));
            json.put("updateurl", this.mUpdateUrl);
            json.put("md5", this.md5);
            json.put("downloadid", Long.toString(this.downloadId));
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w("SilentUpgradeInfo", Log.getStackTraceString(e));
            }
        }
        if (DEBUG) {
            Log.d("SilentUpgradeInfo", "toJSONString：" + json.toString());
        }
        return json.toString();
    }

    /**
     * With DEBUG on, each call also logs, so the parsing constructor's debug line produces two log
     * entries.
     */
    public String toString() {
        String result = "versioncode=" + this.versionCode + ", updateurl=" + this.mUpdateUrl + ", md5=" + this.md5 + ", downloadid=" + this.downloadId;
        if (DEBUG) {
            Log.d("SilentUpgradeInfo", "toString: " + result);
        }
        return result;
    }
}
