/*
 * Launches a light-browser page in this activity subclass: the static starter builds an explicit
 * intent with the start URL, an optional app id, the append flag and the menu flag, then starts it
 * through Utility.startActivitySafely. getHost supplies the fixed host name string for this
 * subclass.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.util.Utility;

/**
 * Light browser ext2
 */
public class LightBrowserActivityExt2 extends LightBrowserActivity {

    /**
     * start browser activity for light app
     *
     * @param context
     * @param url browser url
     */
    public static void startLightBrowserActivityExt2(Context context, String url, String appId, boolean append) {
        Intent browserIntent = new Intent();
        browserIntent.setClass(context, LightBrowserActivityExt2.class);
        browserIntent.putExtra("bdsb_light_start_url", url);
        // The app id extra is added only when non-empty, so a null or empty id leaves the key
        // absent rather than empty.
        if (!TextUtils.isEmpty(appId)) {
            browserIntent.putExtra("bdsb_wallet_appid", appId);
        }
        browserIntent.putExtra("bdsb_append_param", append);
        browserIntent.putExtra("create_menu_key", true);
        Utility.startActivitySafely(context, browserIntent);
    }

    @Override
    protected String getHost() {
        return "LightBrowserActivityExt2";
    }
}
