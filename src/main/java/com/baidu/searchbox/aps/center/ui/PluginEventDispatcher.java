package com.baidu.searchbox.aps.center.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Tells the plugin centre's open pages that a plugin's icon is loaded: message 1 with the package
 * name as obj, to the list page's handler and to the detail page's handler.
 */
public final class PluginEventDispatcher {

    private static PluginEventDispatcher instance;

    private final Context context;
    private Handler iconHandler;
    private Handler handler;

    private PluginEventDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginEventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new PluginEventDispatcher(context);
        }
        return instance;
    }

    /** Readies the icons for a page that opens: icons that failed to load are tried again. */
    public void init() {
        PluginIconLoader.clearFailures();
    }

    /** The list page's handler; null to stop. */
    public synchronized void setIconHandler(Handler handler) {
        this.iconHandler = handler;
    }

    /** The detail page's handler; null to stop. */
    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void notifyIconLoaded(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Handler list;
        Handler detail;
        synchronized (this) {
            list = iconHandler;
            detail = handler;
        }
        if (list != null) {
            list.obtainMessage(1, packageName).sendToTarget();
        }
        if (detail != null) {
            detail.obtainMessage(1, packageName).sendToTarget();
        }
    }
}
