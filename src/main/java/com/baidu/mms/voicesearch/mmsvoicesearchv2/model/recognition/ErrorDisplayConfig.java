/*
 * Stores the error-jump settings from a ResBean.ErrorJumpControl in PrefsStore, one key per field,
 * and reads them back through small static getters. The getters fall back to 0, -1, an empty
 * string or false when the context is null or nothing was saved. The error codes are kept as a
 * JSON array string and matched by exact string equality, and getErrorDisplayUrl appends the code
 * to the stored URL prefix only when that code is listed.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDisplayConfig {
    public static void saveErrorJumpControl(Context context, ResBean.ErrorJumpControl errorJumpControl) {
        if (errorJumpControl != null && context != null) {
            PrefsStore.putValue(context, "error_display_sign", errorJumpControl.sign);
            // The code array is written only when the list is non-empty, so saving a null or empty
            // list leaves any array stored earlier in place.
            if (errorJumpControl.errorCode != null && errorJumpControl.errorCode.size() > 0) {
                PrefsStore.putValue(context, "error_code_array", new JSONArray(errorJumpControl.errorCode).toString());
            }
            PrefsStore.putValue(context, "error_display_url", errorJumpControl.url);
            PrefsStore.putValue(context, "error_display_strong_enable", errorJumpControl.strongEnable);
            PrefsStore.putValue(context, "error_display_weak_enable", errorJumpControl.weakEnable);
            // This uses integer division, so a delayTimes of 3500 is stored as 3.
            PrefsStore.putValue(context, "error_display_delay_times", errorJumpControl.delayTimes / 1000);
            PrefsStore.putValue(context, "error_display_show_button", errorJumpControl.showButton);
            PrefsStore.putValue(context, "error_display_show_countdown", errorJumpControl.showCountDown);
        }
    }

    public static boolean isErrorEnabled(Context context, boolean hasResult) {
        boolean isEnable = false;
        if (context != null) {
            // hasResult selects the strong flag and otherwise the weak flag; only a stored value
            // of exactly 1 enables, and a missing key reads as 0.
            isEnable = 1 == (hasResult
                    ? PrefsStore.getInt(context, "error_display_strong_enable", 0)
                    : PrefsStore.getInt(context, "error_display_weak_enable", 0));
        }
        return isEnable;
    }

    public static int getErrorDelayTimes(Context context) {
        // Returns -1 when no delay was ever saved.
        return PrefsStore.getInt(context, "error_display_delay_times", -1);
    }

    public static boolean containsErrorCode(Context context, String errorCode) {
        if (context != null) {
            String jsArray = PrefsStore.getString(context, "error_code_array", "");
            if (!TextUtils.isEmpty(jsArray)) {
                try {
                    // Entries are compared as strings via optString, and a stored string that does
                    // not parse is caught below and counts as no match.
                    JSONArray jsonArray = new JSONArray(jsArray);
                    if (jsonArray != null) {
                        int i = 0;
                        while (true) {
                            if (i < jsonArray.length()) {
                                String error_code = jsonArray.optString(i);
                                if (error_code != null && error_code.equals(errorCode)) {
                                    return true;
                                }
                                i++;
                            } else {
                                return false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static String getErrorDisplayUrl(Context context, String errorCode) {
        if (context == null || !containsErrorCode(context, errorCode)) {
            return "";
        }
        String url = PrefsStore.getString(context, "error_display_url", "");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The code is appended with no separator, so prefix P and code 1003 give P1003.
        return url + errorCode;
    }

    public static boolean isErrorShowButton(Context context) {
        // Like the enable flags, the button and countdown flags count only an exact stored 1 as
        // true.
        if (context != null && 1 == PrefsStore.getInt(context, "error_display_show_button", 0)) {
            return true;
        }
        return false;
    }

    public static boolean isErrorShowCountdown(Context context) {
        if (context != null && 1 == PrefsStore.getInt(context, "error_display_show_countdown", 0)) {
            return true;
        }
        return false;
    }

    /**
     * 构建带 url 的 Json，失败时返回 null
     */
    public static JSONObject buildUrlJson(String url) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The mode value is always 2 here; only the url differs between calls.
            jsonObject.put("mode", 2);
            jsonObject.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null on failure is how callers can tell that the JSON could not be built.
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 读取错误展示标记，默认为0
     */
    public static int getErrorDisplaySign(Context context) {
        if (context != null) {
            return PrefsStore.getInt(context, "error_display_sign", 0);
        }
        return 0;
    }
}
