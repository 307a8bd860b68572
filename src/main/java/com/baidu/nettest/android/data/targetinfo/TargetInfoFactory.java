/*
 * Maps a command's test type string to a TargetInfo and lets it parse its own JSON: "1" gives DNS,
 * "2" ping, and "3" HTTP or HTTPS chosen by the "url" scheme. Any other type returns null without
 * parsing.
 */
package com.baidu.nettest.android.data.targetinfo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class TargetInfoFactory {
    private TargetInfoFactory() {
    }

    public static TargetInfo createTargetInfo(Context context, String type, JSONObject jsonObject)
            throws JSONException {
        TargetInfo targetInfo = null;
        if (DnsTargetInfo.TEST_TYPE.equals(type)) {
            targetInfo = new DnsTargetInfo();
        } else if (PingTargetInfo.TEST_TYPE.equals(type)) {
            targetInfo = new PingTargetInfo();
        } else if (HttpTargetInfo.HTTP_TEST_TYPE.equals(type)) {
            if (isHttpRequest(jsonObject.optString("url"))) {
                targetInfo = new HttpTargetInfo();
            } else {
                targetInfo = new HttpsTargetInfo();
            }
        }

        if (targetInfo != null) {
            targetInfo.parseTargetInfo(context, jsonObject);
        }
        return targetInfo;
    }

    /**
     * Takes the text before the first ':' as the scheme; only an exact "https" counts as HTTPS, so
     * "http" or any other scheme builds an HttpTargetInfo.
     */
    private static boolean isHttpRequest(String url) {
        String temp = url.trim();
        String type = temp.substring(0, temp.indexOf(":"));
        return !"https".equals(type);
    }
}
