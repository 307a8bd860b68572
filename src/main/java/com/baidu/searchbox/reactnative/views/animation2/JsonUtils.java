/*
 * Reports whether a JSON key is present with a non-null value, so optional fields can be skipped.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONObject;

public class JsonUtils {

    public static boolean hasValue(JSONObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }
}
