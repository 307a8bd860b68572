package com.baidu.searchbox.aps.invoker.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * Whether plugin calls cross processes: they do when the app's manifest runs the plugin
 * process's service ({@link MegappPluginService}) in a process of its own.
 */
public final class ButtonTouchListener {

    private ButtonTouchListener() {
    }

    /** True when the plugin process is a process of its own. */
    public static boolean isMegappProcessEnabled() {
        Context context = PluginManager.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, MegappPluginService.class), 0);
            return info != null && !TextUtils.isEmpty(info.processName)
                    && !TextUtils.equals(info.processName, context.getApplicationInfo().processName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when plugin calls made outside the host's process go to the host's service. */
    public static boolean isEnabled() {
        return isMegappProcessEnabled();
    }

    /**
     * True when the host's service is bound, so that the callback can run now; otherwise the
     * service is bound and the callback runs once it is.
     */
    public static boolean bindOrEnqueue(PluginProcessManager.BindCallback callback) {
        PluginProcessManager manager = PluginProcessManager.getInstance(PluginManager.getAppContext());
        if (manager.isHostBound()) {
            return true;
        }
        manager.bindHostService(callback);
        return false;
    }
}
