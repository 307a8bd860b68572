/*
 * Keeps the open list page up to date with the plugins' install state. Setting the row handler
 * registers one PluginStateChangeListener per known plugin group with PluginInstallManager;
 * clearing it removes them all and forgets cached progress. onState turns each state code into a
 * row message, reusing the last progress seen for the package. Any code it does not map drops that
 * progress and asks the list handler to rebuild. Handlers are read under the object's lock and
 * messaged outside it.
 */
package com.baidu.searchbox.aps.center.ui.center;

import android.content.Context;
import android.os.Handler;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries changes to the plugin centre's list page while it is open: message 1 to the list
 * handler rebuilds the list; to the row handler, with the package as obj, 2 paused and 3
 * downloading (bytes done and total in arg1 and arg2), 4 waiting for the network, 5 installing.
 */
public final class PluginCenterDataManager {

    private static PluginCenterDataManager instance;

    private final Context context;
    private Handler listHandler;
    private Handler itemHandler;
    /**
     * Listeners by package name; the map is also the guard that keeps a package from being
     * registered twice when the row handler is set again.
     */
    private final Map<String, PluginStateChangeListener> listeners = new HashMap<String, PluginStateChangeListener>();
    /**
     * Last download progress per package, so a later pause or downloading message can still carry
     * the bytes reached.
     */
    private final Map<String, PluginInstallManager.DownloadProgressData> progress =
            new HashMap<String, PluginInstallManager.DownloadProgressData>();

    private PluginCenterDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginCenterDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginCenterDataManager(context);
        }
        return instance;
    }

    public synchronized void setRefreshPluginListHandler(Handler handler) {
        listHandler = handler;
    }

    /** Follows the install state of every known plugin while a row handler is set. */
    public void setRefreshPluginListItemHandler(Handler handler) {
        synchronized (this) {
            itemHandler = handler;
        }
        // A null handler means the page is gone, so every listener comes off and none outlives it.
        if (handler == null) {
            unregisterAll();
        } else {
            // The package names are the keys of all plugin groups at the moment of this call.
            Map<String, PluginGroupManager.PluginGroup> groups = PluginGroupManager.getAllPluginGroup(context);
            if (groups != null) {
                for (String packageName : groups.keySet()) {
                    register(packageName);
                }
            }
        }
    }

    /** Asks the open list page to rebuild its list. */
    public void sendMsgToPluginCenter() {
        Handler handler;
        synchronized (this) {
            handler = listHandler;
        }
        if (handler != null) {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    private void register(final String packageName) {
        PluginStateChangeListener listener;
        synchronized (this) {
            if (listeners.containsKey(packageName)) {
                return;
            }
            // The listener reports under the captured packageName and ignores the target it is
            // passed.
            listener = new PluginStateChangeListener() {
                @Override
                public void onStateChanged(String target, int stateCode) {
                    onState(packageName, stateCode);
                }

                @Override
                public void onDownloadUpdate(String target, PluginInstallManager.DownloadProgressData data) {
                    synchronized (PluginCenterDataManager.this) {
                        progress.put(packageName, data);
                    }
                    sendItem(3, packageName, data);
                }
            };
            listeners.put(packageName, listener);
        }
        // Added outside the lock, so the install manager is never called while this object is
        // locked.
        PluginInstallManager.getInstance(context).addStateChangeListener(packageName, listener);
    }

    private void unregisterAll() {
        Map<String, PluginStateChangeListener> copy;
        synchronized (this) {
            // The listeners are copied and cleared under the lock, then removed from the install
            // manager outside it.
            copy = new HashMap<String, PluginStateChangeListener>(listeners);
            listeners.clear();
            progress.clear();
        }
        for (Map.Entry<String, PluginStateChangeListener> entry : copy.entrySet()) {
            PluginInstallManager.getInstance(context).removeStateChangeListener(entry.getKey(), entry.getValue());
        }
    }

    final void onState(String packageName, int stateCode) {
        PluginInstallManager.DownloadProgressData data;
        synchronized (this) {
            data = progress.get(packageName);
        }
        // Codes come in pairs that map to the same message; for example, 22 with 512 of 2048 bytes
        // cached sends message 2 with arg1 512 and arg2 2048.
        switch (stateCode) {
            case 10:
            case 20:
                sendItem(3, packageName, data);
                break;
            case 12:
            case 22:
                sendItem(2, packageName, data);
                break;
            case 11:
            case 21:
                // Installing and waiting messages carry no progress, so arg1 and arg2 are 0.
                sendItem(5, packageName, null);
                break;
            case 13:
            case 23:
            case 14:
            case 24:
                sendItem(4, packageName, null);
                break;
            // Any other code clears the cached progress and rebuilds the whole list rather than
            // one row.
            default:
                synchronized (this) {
                    progress.remove(packageName);
                }
                sendMsgToPluginCenter();
                break;
        }
    }

    private void sendItem(int what, String packageName, PluginInstallManager.DownloadProgressData data) {
        Handler handler;
        synchronized (this) {
            handler = itemHandler;
        }
        if (handler != null) {
            // Null data, as before any progress has arrived, sends 0 and 0.
            int current = data != null ? data.currentBytes : 0;
            int total = data != null ? data.totalBytes : 0;
            handler.obtainMessage(what, current, total, packageName).sendToTarget();
        }
    }
}
