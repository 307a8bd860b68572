/*
 * Keeps the plugin database in step with the server's plugin list. Adding a listener calls
 * updateIfDue, which starts a fetch unless one is already running or the last successful one is
 * under an hour old. The response handler writes each plugin to the database, clears the running
 * flag, stamps the time only on success, and tells a snapshot of the listeners on the UI thread.
 * The running flag, the time and the listener list are shared state, guarded by the instance's
 * monitor.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.INetDataCallback;
import com.baidu.searchbox.aps.net.base.NetResponseItem;
import com.baidu.searchbox.aps.net.callback.NetCallbackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the server's data on all known plugins into the plugin database, at most once an hour,
 * when a page starts listening; the listeners hear when it is in.
 */
public final class PluginNetManager {
    private static final String TAG = "PluginNetManager";
    private static final long UPDATE_INTERVAL = 60 * 60 * 1000;

    /** Hears that the plugin data was updated from the server. */
    public interface UpdateListener {
        void onUpdated();
    }

    private static PluginNetManager instance;

    private final Context context;
    private final List<UpdateListener> listeners = new ArrayList<UpdateListener>();
    /**
     * -1 means no successful update yet, so the interval check is skipped and the first due call
     * fetches.
     */
    private long lastUpdate = -1;
    /**
     * Set from the start of a fetch until its response is handled, so a second fetch cannot start
     * meanwhile.
     */
    private boolean updating;

    private PluginNetManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginNetManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginNetManager(context);
        }
        return instance;
    }

    public void addUpdateListener(UpdateListener listener) {
        synchronized (this) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        updateIfDue();
    }

    public synchronized void removeUpdateListener(UpdateListener listener) {
        listeners.remove(listener);
    }

    private void updateIfDue() {
        synchronized (this) {
            // Example: an update succeeded at time t; a listener added at t+30 min finds 1,800,000
            // < 3,600,000 and returns, while one added at t+61 min fetches.
            if (updating || (lastUpdate >= 0 && System.currentTimeMillis() - lastUpdate < UPDATE_INTERVAL)) {
                return;
            }
            // Set under the same lock as the check, so two callers cannot both pass it and start
            // two fetches.
            updating = true;
        }
        boolean taken = NetCallbackManager.getInstance(context).getNetDataCallback()
                .getNetDataListInHost(new INetDataCallback<PluginList>() {
                    @Override
                    public void onResponse(int code, List<NetResponseItem<String>> fails, PluginList response) {
                        onListResponse(response);
                    }
                });
        // When the request is not taken, the flag is cleared here so that a later listener can try
        // again.
        if (!taken) {
            synchronized (this) {
                updating = false;
            }
        }
    }

    final void onListResponse(PluginList response) {
        boolean updated = false;
        if (response != null && response.getPluginList() != null) {
            for (Plugin plugin : response.getPluginList()) {
                PluginDBManager.getInstance(context).handleNet(plugin);
            }
            updated = true;
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleResponse: updated=" + updated);
        }
        final List<UpdateListener> copy;
        synchronized (this) {
            updating = false;
            if (updated) {
                // An empty or failed response leaves the time unchanged, so the next listener
                // retries at once.
                lastUpdate = System.currentTimeMillis();
            }
            // The copy lets listeners be added or removed while the callbacks run on the UI
            // thread, outside the lock.
            copy = new ArrayList<UpdateListener>(listeners);
        }
        if (updated) {
            CommonUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UpdateListener listener : copy) {
                        listener.onUpdated();
                    }
                }
            });
        }
    }
}
