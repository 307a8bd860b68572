package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

/**
 * Host-side helpers for the activities of the plugin process.
 */
public final class PluginActivityHelper {

    private PluginActivityHelper() {
    }

    /** Has the plugin process finish its activities, when it is running and bound. */
    public static void clearMegappProcessActivityTask() {
        if (PluginManager.getAppContext() == null) {
            return;
        }
        PluginProcessManager manager = PluginProcessManager.getInstance(PluginManager.getAppContext());
        if (!manager.isMegappBound()) {
            return;
        }
        IPluginInvoker megapp = manager.getMegappService();
        if (megapp != null) {
            try {
                megapp.release();
            } catch (RemoteException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The number of live activities in the plugin process; 0 when it is not running or bound. */
    public static int getOtherProcessLiveActivityNum() {
        if (PluginManager.getAppContext() == null) {
            return 0;
        }
        PluginProcessManager manager = PluginProcessManager.getInstance(PluginManager.getAppContext());
        IPluginInvoker megapp = manager.isMegappBound() ? manager.getMegappService() : null;
        if (megapp == null) {
            return 0;
        }
        try {
            return megapp.getState();
        } catch (RemoteException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
