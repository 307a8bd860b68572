/*
 * Reads the installed plugin version code for the tieba package from Utility's plugin info and
 * compares it with a fixed threshold.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;

import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

public class TiebaPluginChecker {
    private static final String TIEBA_PKG_NAME = "com.baidu.tieba";
    public static boolean isPluginIncompatible(Context context) {
        boolean result = true;
        int tiebaVersionCode = getTiebaPluginVersionCode(context);
        // A code of 0 or less, as with missing plugin info, returns true. A positive code below
        // the threshold returns false. A code at or above it returns true.
        if(tiebaVersionCode <= 0) {
            result = true;
        } else {
            if(tiebaVersionCode < 101195264) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }
    
    private static int getTiebaPluginVersionCode(Context context) {
        int result = 0;
        JSONObject json = Utility.getInstalledPluginInfoJSONObject(TIEBA_PKG_NAME);
        if(json != null) {
            // Missing plugin info or a missing versionCode key both yield 0.
            result = json.optInt("versionCode", 0);
        }
        
        return result;
    }
}
