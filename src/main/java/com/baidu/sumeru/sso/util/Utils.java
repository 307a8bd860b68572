package com.baidu.sumeru.sso.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Helpers of the SSO flow: who the calling app is (package, signature) and the parameters of the
 * open platform's redirect URLs.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Lowercase MD5 of the package's first signing certificate, or null when the package is
     * unknown.
     */
    @SuppressWarnings("deprecation")
    public static String getSingInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return Md5Utils.toMd5(info.signatures[0].toByteArray(), false);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The process name (the package for an app's main process) of the pid, or null. */
    public static String getPackageNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /** The parameters after '#' in the URL, as a JSON object of strings. */
    public static JSONObject getFragmentParams(String url) {
        return decodeParams(Uri.parse(url).getEncodedFragment());
    }

    /** The query parameters of the URL, as a JSON object of strings. */
    public static JSONObject getQueryParams(String url) {
        return decodeParams(Uri.parse(url).getEncodedQuery());
    }

    private static JSONObject decodeParams(String encoded) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(encoded)) {
            return json;
        }
        for (String pair : encoded.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // a key is never null here
            }
        }
        return json;
    }
}
