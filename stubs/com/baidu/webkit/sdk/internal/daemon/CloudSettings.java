/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Settings the kernel gets from its cloud server; there is no such server here, so none arrive. */
public class CloudSettings {
    private static final Map<String, String> sValues = new HashMap<String, String>();

    public static void tryToUpdataCloudSettings(Context context) {
    }

    public static synchronized String getValue(String key) {
        return sValues.get(key);
    }

    public static synchronized void setValue(String key, String value) {
        sValues.put(key, value);
    }
}
