package com.baidu.searchbox.sociality.star.listener;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.sociality.star.StarConfig;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handed to the IM plugin with a star group chat: the plugin calls it to open the star pages,
 * {"methodName":"starSquare"} for the square and {"methodName":"starSearch"} for the search.
 */
public class StarInvokeListener implements InvokeListener {

    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "StarInvokeListener";

    /** Returns null; unknown methods and malformed JSON are ignored. */
    @Override
    public String onExecute(String params) {
        if (DEBUG) {
            Log.d(TAG, "onExecute " + params);
        }
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            String method = new JSONObject(params).optString("methodName");
            if (TextUtils.equals(method, "starSquare")) {
                Utility.invokeCommand(AppRuntime.getAppContext(), StarConfig.getSquareCommand());
            } else if (TextUtils.equals(method, "starSearch")) {
                Utility.invokeCommand(AppRuntime.getAppContext(), StarConfig.getSearchCommand());
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
