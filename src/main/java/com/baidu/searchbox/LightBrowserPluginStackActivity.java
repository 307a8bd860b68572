/*
 * Launches a light-browser page in a subclass that stays on the back stack after going to a
 * plugin. The static starter fills the same extras as the other light-browser launchers: start
 * URL, app id only when non-empty, append flag and menu flag. It then starts the intent through
 * Utility.startActivitySafely.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.util.Utility;

/**
 * LightBrowserPluginStackActivity
 */
public class LightBrowserPluginStackActivity extends LightBrowserActivity {

    /**
     * start PluginStackActivity
     *
     * @param context
     * @param url LightBrowser url
     */
    public static void startLightBrowserPluginStackActivity(Context context, String url, String appId, boolean append) {
        Intent stackIntent = new Intent();
        stackIntent.setClass(context, LightBrowserPluginStackActivity.class);
        stackIntent.putExtra("bdsb_light_start_url", url);
        // Empty or null app ids are skipped, leaving the extra absent for the receiving activity.
        if (!TextUtils.isEmpty(appId)) {
            stackIntent.putExtra("bdsb_wallet_appid", appId);
        }
        stackIntent.putExtra("bdsb_append_param", append);
        stackIntent.putExtra("create_menu_key", true);
        Utility.startActivitySafely(context, stackIntent);
    }

    /**
     * Keeps this activity on the stack after going to a plugin.
     */
    @Override
    protected boolean shouldFinishAfterGoPlugin() {
        return false;
    }

    @Override
    protected String getHost() {
        // Fixed host string identifying this subclass to the base light browser.
        return "LightBrowserPluginStackActivity";
    }
}
