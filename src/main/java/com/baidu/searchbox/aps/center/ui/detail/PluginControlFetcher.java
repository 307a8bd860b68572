/*
 * Process-wide singleton that starts control fetches and allows at most one running fetch per
 * package. startFetch marks a package RUNNING, then hands a ControlFetchCallback to the host's net
 * data callback, falling back to a NetDataRequest when the host returns false. When the fetch
 * finishes, the callback calls notifyFetchEnded, which resets the state to NONE and posts message
 * 1 with the package name to the handler given through setHandler. The state map and handler are
 * accessed under the instance lock.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.searchbox.aps.net.NetDataRequest;
import com.baidu.searchbox.aps.net.callback.NetCallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class PluginControlFetcher {

    private static PluginControlFetcher instance;

    /**
     * Application context, read by ControlFetchCallback for database access.
     */
    Context appContext;

    /**
     * Packages absent from the map count as NONE. The shown code never removes entries, only
     * resets them to NONE.
     */
    private Map<String, TaskState> stateMap;

    private Handler handler;

    private static enum TaskState {
        NONE,
        RUNNING
    }

    /**
     * Private constructor.
     */
    private PluginControlFetcher(Context context) {
        appContext = context.getApplicationContext();
        stateMap = new HashMap<String, TaskState>();
    }

    /**
     * Gets a PluginControlFetcher instance.
     *
     * @param context Caller's context
     * @return a PluginControlFetcher instance
     */
    public static synchronized PluginControlFetcher getInstance(Context context) {
        // The first caller's context fixes the application context, and contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new PluginControlFetcher(context);
        }
        return instance;
    }

    private synchronized void setState(String packageName, TaskState state) {
        if (!TextUtils.isEmpty(packageName)) {
            stateMap.put(packageName, state);
        }
    }

    /**
     * Empty names are ignored, so no state change or message happens for them.
     */
    final void notifyFetchEnded(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            setState(packageName, TaskState.NONE);
            postMessage(packageName);
        }
    }

    private void fetchFromNet(String packageName) {
        ControlFetchCallback callback = new ControlFetchCallback(this, packageName);
        // When the host returns true, the callback has been handed to the host and no
        // NetDataRequest is made.
        if (NetCallbackManager.getInstance(appContext).getNetDataCallback().getNetDataInHost(
                packageName, callback)) {
        } else {
            NetDataRequest request = new NetDataRequest(appContext, packageName);
            request.setCallback(callback);
            request.execute();
        }
    }

    private synchronized TaskState getState(String packageName) {
        TaskState state;
        if (TextUtils.isEmpty(packageName)) {
            state = TaskState.NONE;
        } else if (stateMap.containsKey(packageName)) {
            state = stateMap.get(packageName);
        } else {
            state = TaskState.NONE;
        }
        return state;
    }

    /**
     * The handler is read under the lock, but the message is sent outside it. With no handler set,
     * the fetch end goes unreported, though the state has already been reset.
     */
    private void postMessage(String packageName) {
        Handler msgHandler;
        synchronized (this) {
            msgHandler = handler;
        }
        if (msgHandler != null) {
            msgHandler.obtainMessage(1, packageName).sendToTarget();
        }
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startFetch(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // The check and the set happen under one lock, so two concurrent calls for the same
            // package cannot both start a fetch. The fetch itself is started outside the lock.
            synchronized (this) {
                if (getState(packageName) == TaskState.RUNNING) {
                    return;
                } else {
                    setState(packageName, TaskState.RUNNING);
                }
            }
            fetchFromNet(packageName);
        }
    }
}
