/*
 * Response callback for the plugin-center list request. On success, it parses the returned data
 * into a PluginList and builds one detail view per usable plugin. On a network exception or no
 * response, it logs and posts a toast runnable. Every outcome changes the screen only by posting a
 * runnable through the activity's mHandler. Each of those runnables clears isFetchingNetworkData,
 * which lets the next fetch start.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.plugins.aps.callback.NetDataCallbackImpl;
import com.baidu.searchbox.plugins.logging.PluginLogger;
import com.baidu.searchbox.plugins.action.PluginListData;

import java.util.ArrayList;
import java.util.List;

class PluginCenterListResponseHandler extends ResponseCallback.ResponseHandler2 {
    /**
     * The runnables reach the activity through this field to read its handler, its flag and its
     * container.
     */
    final DebugPluginCenterActivity activity;

    PluginCenterListResponseHandler(DebugPluginCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleResponse(int statusCode, List requestParams, Object data) {
        // Assumes the data object is a PluginListData; any other type would throw
        // ClassCastException here.
        processPluginList(statusCode, requestParams, (PluginListData) data);
    }

    @Override
    public void handleNetException(int errorCode) {
        PluginLogger.getInstance().log("DebugPluginCenterActivity handleNetException:" + errorCode);
        // Only logs here; the toast, the flag reset and the container clear happen later, inside
        // the posted runnable.
        activity.mHandler.post(new NetExceptionToastRunnable(this, errorCode));
    }

    @Override
    public void handleNoResponse(int statusCode, List requestParams) {
        PluginLogger.getInstance().log("DebugPluginCenterActivity handleNoResponse:" + statusCode);
        activity.mHandler.post(new NoResponseToastRunnable(this, statusCode));
    }

    /**
     * Builds the views on whatever thread calls it, then posts the finished list. Null plugins are
     * skipped, and so are plugins rejected by createPluginView (those marked needRemove). A failed
     * parse or an empty list still posts an empty list, which clears the container and shows the
     * success toast.
     */
    public void processPluginList(int statusCode, List<RequestParam<String>> requestParams,
                                  PluginListData data) {
        PluginLogger.getInstance().log("DebugPluginCenterActivity handleResponse:" + statusCode);
        PluginList pluginList = NetDataCallbackImpl.parsePluginList(data);
        List<View> newList = new ArrayList<>();
        if (pluginList != null) {
            List<Plugin> plugins = pluginList.getPluginList();
            if (plugins != null) {
                int size = plugins.size();
                for (int idx = 0; idx < size; idx++) {
                    Plugin plugin = plugins.get(idx);
                    if (plugin != null) {
                        View pluginView = DebugPluginViews.createPluginView(
                                activity.getApplicationContext(), plugin.name, plugin);
                        if (pluginView != null) {
                            newList.add(pluginView);
                        }
                    }
                }
            }
        }
        activity.mHandler.post(new PluginListSuccessRunnable(this, newList));
    }
}
