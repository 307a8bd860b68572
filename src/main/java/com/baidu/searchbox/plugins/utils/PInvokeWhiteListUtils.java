/*
 * Decides whether plugin calls are allowed by reading a whitelist JSON supplied by
 * PluginInvokeWhiteList and caching its parts in static fields. Parsing is lazy and happens in two
 * stages. First, parseWhiteListData splits the top-level object into the "third" array string and
 * the "js" object string. Then parseJsWhitelist turns the js part into a package set and a host
 * set. The js checks trigger both stages themselves, but the four "third" checks only read
 * mThirdWhitelist as already parsed, so getThirdWhitelist or a js check must have run first. reset
 * clears every cached piece so the next call reloads and reparses.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * plugin invoke white list utils class
 * purpose: used to expose interface for PluginInvokeWhiteList.
 * 1. check js interface.
 */
public final class PInvokeWhiteListUtils {
    private static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Set once the top-level data has been parsed, even when parsing threw, so a bad document is
     * not reparsed until reset.
     */
    private static boolean mWhiteListParsed = false;
    /**
     * Raw whitelist JSON text; ensureWhiteListLoaded fetches it only while this is null or empty.
     */
    private static String mWhiteListData;
    /**
     * String form of the top-level "third" array; it stays null after a reset when the key is
     * absent.
     */
    private static String mThirdWhitelist;
    /**
     * String form of the top-level "js" object, expected to hold "pkg" and "host" arrays;
     * parseJsWhitelist reads it.
     */
    private static String mJsWhitelist;

    /**
     * Exact package names from js.pkg; parseJsWhitelist is the only method that fills it and reset
     * the only one that empties it.
     */
    private static HashSet<String> mJsPkgSet = new HashSet<String>();
    /**
     * Host names from js.host, matched either exactly or as a parent domain by isJsHostAllowed.
     */
    private static HashSet<String> mJsHostSet = new HashSet<String>();

    /**
     * Set after the js part has been parsed, even when that parse threw; cleared only by reset.
     */
    private static boolean mJsDataParsed = false;

    private static void ensureWhiteListLoaded(Context context) {
        // The emptiness test lets a failed load (null or empty result) be retried on the next call
        // instead of being remembered.
        if (TextUtils.isEmpty(mWhiteListData)) {
            mWhiteListData = PluginInvokeWhiteList.getInstance().getWhiteList(context);
        }
        if (DEBUG) {
            Log.d("PInvokeWhiteListUtils", "init whitelist. == " + mWhiteListData);
        }
    }

    /**
     * Called by PluginInvokeWhiteList when its data changes; clearing the flags and sets forces
     * the next check to fetch and reparse everything.
     */
    public static void reset() {
        mWhiteListData = null;
        mThirdWhitelist = null;
        mJsWhitelist = null;
        mWhiteListParsed = false;
        mJsDataParsed = false;
        mJsPkgSet.clear();
        mJsHostSet.clear();
    }

    /**
     * Parses on demand; the result is null when no data could be loaded or the document has no
     * "third" key.
     */
    public static String getThirdWhitelist(Context context) {
        parseWhiteListData(context);
        return mThirdWhitelist;
    }

    /**
     * Pulls "package_name" out of the JSON parameter string. If the string is empty or invalid, or
     * lacks that key, pkg stays null and only the host decides. Example: {"package_name":"com.a"}
     * checks com.a first and then the host.
     */
    public static boolean checkJsPkgAndHostFromJson(Context context, String json,
            String host) {
        String pkg = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject json_params = new JSONObject(json);
                pkg = json_params.getString("package_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return checkJsPkgAndHost(context, pkg, host);
    }

    /**
     * A listed package grants access on its own; the host is consulted only when the package is
     * empty or unlisted. parseJsWhitelist fills both sets before either is read.
     */
    public static boolean checkJsPkgAndHost(Context context, String pkg, String host) {
        boolean result = false;
        parseJsWhitelist(context);
        if (isJsPkgAllowed(pkg)) {
            result = true;
            if (DEBUG) {
                Log.d("PInvokeWhiteListUtils", "check js pkg name is " + result);
            }
        } else {
            result = isJsHostAllowed(host);
            if (DEBUG) {
                Log.d("PInvokeWhiteListUtils", "check js host name is " + result);
            }
        }
        if (DEBUG) {
            Log.d("PInvokeWhiteListUtils", "checkJsPkgAndHost the result is " + result);
        }
        return result;
    }

    /**
     * An empty package never matches, even if js.pkg lists an empty string.
     */
    private static boolean isJsPkgAllowed(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        return mJsPkgSet.contains(pkg);
    }

    /**
     * Scans the host set linearly; a host matches an entry exactly or as a subdomain of it. With
     * entry "example.com", both "example.com" and "m.example.com" match, but "badexample.com" does
     * not, because the suffix must begin with a dot.
     */
    private static boolean isJsHostAllowed(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String js_host_name : mJsHostSet) {
            if (TextUtils.equals(js_host_name, host)) {
                if (DEBUG) {
                    Log.d("PInvokeWhiteListUtils", "host match baidu origin. ");
                }
                return true;
            } else if (host.endsWith("." + js_host_name)) {
                if (DEBUG) {
                    Log.d("PInvokeWhiteListUtils", "host match baidu origin. ");
                }
                return true;
            }
        }
        return false;
    }

    private static void parseJsWhitelist(Context context) {
        parseWhiteListData(context);
        // Runs once per reset and only when the js part exists. If the top-level data failed to
        // load, mJsWhitelist is empty and the flag stays false, so a later call can try again.
        if (!mJsDataParsed && !TextUtils.isEmpty(mJsWhitelist)) {
            try {
                JSONObject json = new JSONObject(mJsWhitelist);
                // Both arrays are fetched before either loop runs, so a missing "pkg" or "host"
                // key throws here and leaves both sets empty.
                JSONArray pkgArray = json.getJSONArray("pkg");
                JSONArray hostArray = json.getJSONArray("host");
                int length = pkgArray.length();
                for (int i = 0; i < length; i++) {
                    mJsPkgSet.add(pkgArray.getString(i));
                }
                length = hostArray.length();
                for (int i = 0; i < length; i++) {
                    mJsHostSet.add(hostArray.getString(i));
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d("PInvokeWhiteListUtils", "initJsInterfaceData JSONException.");
                }
                e.printStackTrace();
            }
            // Marked parsed even after an exception, so broken js data yields empty sets until
            // reset.
            mJsDataParsed = true;
        }
        if (DEBUG) {
            Log.d("PInvokeWhiteListUtils", "pkg set = " + mJsPkgSet);
            Log.d("PInvokeWhiteListUtils", "host set = " + mJsHostSet);
        }
    }

    private static void parseWhiteListData(Context context) {
        ensureWhiteListLoaded(context);
        // Returns without setting mWhiteListParsed, so an empty load is retried on the next call.
        if(TextUtils.isEmpty(mWhiteListData)) {
            if (DEBUG) {
                Log.d("PInvokeWhiteListUtils", "init whitelist is null.");
            }
            return;
        }
        if (!mWhiteListParsed && !TextUtils.isEmpty(mWhiteListData)) {
            JSONObject json;
            String data = mWhiteListData;
            try {
                json = new JSONObject(data);
                int length = json.length();
                // Each pass reads the same two keys, so the outcome equals a single pass. "third"
                // is optional, but a missing "js" object throws and leaves mJsWhitelist as it was.
                for (int i = 0; i < length; i++) {
                    JSONArray third = json.optJSONArray("third");
                    if (third != null) {
                        mThirdWhitelist = third.toString();
                    }
                    mJsWhitelist = json.getJSONObject(
                            "js").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set whether or not parsing threw, so the fields keep whatever was assigned before
            // any exception.
            mWhiteListParsed = true;
        }
        if (DEBUG) {
            Log.d("PInvokeWhiteListUtils", "parseWhiteListData... mThirdWhitelist = " + mThirdWhitelist);
            Log.d("PInvokeWhiteListUtils", "parseWhiteListData... mJsWhitelist = " + mJsWhitelist);
        }
    }

    /**
     * Scans every "third" entry whose "pkg" equals pkgname and returns true once one of its "info"
     * items has "class" equal to className. The expected shape is
     * [{"pkg":..,"info":[{"class":..,"method":[{"name":..}]}]}]. A missing key anywhere along the
     * scan throws JSONException, which ends the search with false even if a later entry would
     * match.
     */
    public static boolean checkPkgClass(String pkgname, String className) {
        String jsonStr = mThirdWhitelist;
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            if (jsonarray == null) {
                return false;
            }
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                if (jsonObj == null) {
                    continue;
                }
                String pkg = jsonObj.getString("pkg");
                if (TextUtils.isEmpty(pkg) || !TextUtils.equals(pkg, pkgname)) {
                    continue;
                }
                JSONArray infoarray = jsonObj.getJSONArray("info");
                if (infoarray == null) {
                    return false;
                }
                for (int j = 0; j < infoarray.length(); j++) {
                    JSONObject infoObj = infoarray.getJSONObject(j);
                    String cls = infoObj.getString("class");
                    if (TextUtils.isEmpty(cls) || !TextUtils.equals(cls, className)) {
                        continue;
                    }
                    if (DEBUG) {
                        Log.d("PInvokeWhiteListUtils", "pkg class check is ok.");
                    }
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true as soon as any entry's "pkg" equals pkgname, and entries need no "info" here. A
     * non-object entry, or one without "pkg", throws and ends the search with false.
     */
    public static boolean checkPkg(String pkgname) {
        String jsonStr = mThirdWhitelist;
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            if (jsonarray == null) {
                return false;
            }
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                if (jsonObj == null) {
                    continue;
                }
                String pkg = jsonObj.getString("pkg");
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                if (TextUtils.equals(pkg, pkgname)) {
                    if (DEBUG) {
                        Log.d("PInvokeWhiteListUtils", "pkg check is ok.");
                    }
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same walk as checkPkgClass, one level deeper: the matched class's "method" array must
     * contain an object whose "name" equals methodname. Example: pkg "p", class "C" and method "m"
     * pass only when some entry for p lists C with a method named m.
     */
    public static boolean checkPkgClassMethod(String pkgname, String className,
            String methodname) {
        String jsonStr = mThirdWhitelist;
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            if (jsonarray == null) {
                return false;
            }
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                if (jsonObj == null) {
                    continue;
                }

                String pkg = jsonObj.getString("pkg");
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                if (!TextUtils.equals(pkg, pkgname)) {
                    continue;
                }

                JSONArray infoarray = jsonObj.getJSONArray("info");
                if (infoarray == null) {
                    return false;
                }
                for (int j = 0; j < infoarray.length(); j++) {
                    JSONObject infoObj = infoarray.getJSONObject(j);
                    String cls = infoObj.getString("class");
                    if (TextUtils.isEmpty(cls) || !TextUtils.equals(cls, className)) {
                        continue;
                    }

                    JSONArray methodarray = infoObj.getJSONArray("method");
                    if (methodarray == null) {
                        return false;
                    }
                    for (int k = 0; k < methodarray.length(); k++) {
                        JSONObject methodObj = methodarray.getJSONObject(k);
                        String mtd = methodObj.getString("name");
                        if (TextUtils.isEmpty(mtd) || !TextUtils.equals(mtd, methodname)) {
                            continue;
                        }

                        if (DEBUG) {
                            Log.d("PInvokeWhiteListUtils", "pkg cls method check is ok.");
                        }
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like checkPkgClassMethod, but the class is ignored: any "info" item of the matching package
     * that lists methodname passes. Each "info" item scanned must carry a "method" array, or the
     * scan throws and returns false.
     */
    public static boolean checkPkgMethod(String pkgname, String methodname) {
        String jsonStr = mThirdWhitelist;
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            if (jsonarray == null) {
                return false;
            }
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = jsonarray.getJSONObject(i);
                if (jsonObj == null) {
                    continue;
                }
                String pkg = jsonObj.getString("pkg");
                if (TextUtils.isEmpty(pkg) || !TextUtils.equals(pkg,pkgname)) {
                    continue;
                }
                JSONArray infoarray = jsonObj.getJSONArray("info");
                if (infoarray == null) {
                    return false;
                }
                for (int j = 0; j < infoarray.length(); j++) {
                    JSONObject infoObj = infoarray.getJSONObject(j);
                    JSONArray methodarray = infoObj.getJSONArray("method");
                    if (methodarray == null) {
                        return false;
                    }
                    for (int k = 0; k < methodarray.length(); k++) {
                        JSONObject methodObj = methodarray.getJSONObject(k);
                        String method = methodObj.getString("name");
                        if (TextUtils.isEmpty(method) || !TextUtils.equals(method, methodname)) {
                            continue;
                        }
                        if (DEBUG) {
                            Log.d("PInvokeWhiteListUtils", "pkg method check is ok.");
                        }
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
