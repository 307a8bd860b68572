/*
 * Holds the metadata of one React Native bundle and converts it between a JSON string, this object
 * and the framework's ReactBundleInfo. fromJson reads each field, skips empty component names and
 * fills missing RN version bounds with the widest range. toJson writes the same fields back under
 * the same keys, so a record can make a round trip. toReactBundleInfo copies a subset of the
 * fields for the React side and does not carry over nativeLoading or isDev.
 */
package com.baidu.searchbox.reactnative.bundles.info;

import android.text.TextUtils;

import com.baidu.searchbox.util.JsonObjectParser;
import com.facebook.react.ReactBundleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleInfo {
    
    public String bundleId;
    public List<String> componentNames = new ArrayList();
    public String updateType;
    public String forceUpdate;
    public String nativeLoading;
    public String version;
    public String rnMaxVer;
    public String rnMinVer;
    public String bundleFileMd5;
    public String displayVersion;
    public String description;
    public String isDev;
    
    public static BundleInfo fromJson(String jsonString) {
        // Every later read uses optString, so a missing key gives an empty string rather than an
        // exception.
        JSONObject json = JsonObjectParser.parse(jsonString);
        
        BundleInfo result = new BundleInfo();
        result.bundleId = json.optString("bundleId");
        
        // A missing or non-array componentNames leaves the list empty, and blank entries are
        // dropped, so ["Home", "", "Feed"] yields two names.
        JSONArray names = json.optJSONArray("componentNames");
        if(names != null) {
            for(int i=0; i<names.length(); i++) {
                String comp = names.optString(i);
                if(!TextUtils.isEmpty(comp)) {
                    result.componentNames.add(comp);
                }
            }
        }

        result.updateType = json.optString("updateType");
        result.forceUpdate = json.optString("forceUpdate");
        // Defaults to "0" when absent, unlike the other fields, which default to an empty string.
        result.nativeLoading = json.optString("nativeLoading", "0");
        
        result.version = json.optString("version");
        result.rnMaxVer = json.optString("max_rnver");
        result.rnMinVer = json.optString("min_rnver");
        result.bundleFileMd5 = json.optString("bundleMd5");
        result.displayVersion = json.optString("bundleVersion");
        result.description = json.optString("description");
        result.isDev = json.optString("isDev");

        if(TextUtils.isEmpty(result.rnMinVer)){
            result.rnMinVer =  "0.0.0.0";
        }
        if(TextUtils.isEmpty(result.rnMaxVer)){
            result.rnMaxVer =  "255.255.255.255";
        }
        return result;
    }
    
    /**
     * A null info yields "{}"; fields that are null are left out, because JSONObject.put with a
     * null value stores no key.
     */
    public static String toJson(BundleInfo info) {
        
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                json.put("bundleId", info.bundleId);
                
                JSONArray names = new JSONArray();
                for (String name : info.componentNames) {
                    names.put(name);
                }
                json.put("componentNames", names);
                
                json.put("updateType", info.updateType);
                json.put("forceUpdate", info.forceUpdate);
                json.put("nativeLoading", info.nativeLoading);

                json.put("version", info.version);
                json.put("max_rnver", info.rnMaxVer);
                json.put("min_rnver", info.rnMinVer);
                json.put("bundleMd5", info.bundleFileMd5);
                json.put("bundleVersion", info.displayVersion);
                json.put("description", info.description);
                json.put("isDev", info.isDev);

            } catch (JSONException e) {
                // A JSONException stops further keys from being written, but whatever was already
                // put is still returned.
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns null for null input; otherwise a new ReactBundleInfo filled from the shared fields.
     */
    public static ReactBundleInfo toReactBundleInfo(BundleInfo info){
        ReactBundleInfo reactBundleInfo = null;
        if (info != null) {
            reactBundleInfo = new ReactBundleInfo();
            reactBundleInfo.bundleId = info.bundleId;
            reactBundleInfo.version = info.version;
            reactBundleInfo.displayVersion = info.displayVersion;
            // The same list object is assigned, so later changes to either list show in both.
            reactBundleInfo.componentNames = info.componentNames;
            reactBundleInfo.updateType = info.updateType;
            reactBundleInfo.forceUpdate = info.forceUpdate;
            reactBundleInfo.rnMaxVer = info.rnMaxVer;
            reactBundleInfo.rnMinVer = info.rnMinVer;
            reactBundleInfo.bundleFileMd5 = info.bundleFileMd5;
            reactBundleInfo.description = info.description;
        }
        return reactBundleInfo;
    }
}
