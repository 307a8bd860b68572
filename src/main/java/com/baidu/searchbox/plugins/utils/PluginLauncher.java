/*
 * Singleton holding the application context, used to launch plugin screens. startKernelDownload
 * opens PluginActivity for a named plugin kernel.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.util.Utility;

public final class PluginLauncher {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private Context mAppContext;
    private static PluginLauncher sInstance = null;

    private PluginLauncher(Context ctx) {
        mAppContext = ctx.getApplicationContext();
    }

    public static synchronized PluginLauncher getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new PluginLauncher(ctx);
        }

        return sInstance;
    }

    /**
     * An empty name does nothing. Otherwise it starts PluginActivity from the caller's context
     * with the name under "plugin_kernel_name" and "plugin_kernel_downloading" set to true,
     * launched through Utility.startActivitySafely.
     */
    public void startKernelDownload(Context context, String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }

        Intent intent = new Intent(context,PluginActivity.class);
        intent.putExtra("plugin_kernel_name", pluginName);
        intent.putExtra("plugin_kernel_downloading", true);
        Utility.startActivitySafely(context,intent);
    }
}
