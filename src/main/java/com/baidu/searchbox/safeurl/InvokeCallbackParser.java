/*
 * Turns plugin callback replies (a status code plus a JSON message) into an int Weishi state or a
 * CheckUrlResult. Both parsers accept only code 0 with a non-null message, and on other input or
 * bad JSON they return defaults instead of throwing.
 */
package com.baidu.searchbox.safeurl;

import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class InvokeCallbackParser {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;

    public static int parseWeishiState(int statusCode, String msg) {
        // Stays 0 when the code is nonzero, the message is null, or the status key is missing or
        // not a number.
        int status = 0;
        if (statusCode != 0 || msg == null) {
            if (DEBUG) {
                Log.d("InvokeCallbackParser", "failed to query weishi status, statusCode: " + statusCode + ", msg: " + msg);
            }
        } else {
            try {
                status = new JSONObject(msg).getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 返回检测结果实体
     */
    public static CheckUrlResult parseCheckUrlResult(int statusCode, String msg) {
        CheckUrlResult checkUrlResult = new CheckUrlResult();
        if (DEBUG) {
            Log.d("InvokeCallbackParser", "parseCheckUrlSafeResult result = " + msg);
        }
        if (statusCode == 0 && msg != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // Fields are filled in order, so a missing level or is_pay leaves every later
                // field at its default; desc and url become empty strings when absent.
                checkUrlResult.level = jsonObject.getInt("level");
                checkUrlResult.isPay = jsonObject.getBoolean("is_pay");
                checkUrlResult.desc = jsonObject.optString("desc");
                checkUrlResult.url = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (DEBUG) {
            Log.d("InvokeCallbackParser", "failed to query level, statusCode: " + statusCode + ", msg: " + msg);
        }
        return checkUrlResult;
    }
}
