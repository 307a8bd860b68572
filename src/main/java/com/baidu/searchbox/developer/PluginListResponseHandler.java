/*
 * Receives the result of the plugin list request and turns each outcome into a Runnable posted to
 * the activity's handler. Success becomes FetchSuccessRunnable with one view per plugin, a network
 * exception becomes FetchErrorRunnable, and no response becomes FetchNoResponseRunnable. Every
 * path logs the status or error code first, and every posted Runnable clears the activity's
 * pendingRefresh flag.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.plugins.action.PluginListData;
import com.baidu.searchbox.plugins.logging.PluginLogger;
import com.baidu.searchbox.plugins.aps.callback.NetDataCallbackImpl;

import java.util.ArrayList;
import java.util.List;

class PluginListResponseHandler extends ResponseCallback.ResponseHandler2 {
    PluginListResponseHandler(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(int statusCode, List params, Object content) {
        // The content object must be a PluginListData; the raw params list is passed through
        // unchanged.
        buildPluginViews(statusCode, params, (PluginListData) content);
    }

    @Override
    public void handleNetException(int errorCode) {
        PluginLogger.getInstance().log("DebugPluginActivity handleNetException:" + errorCode);
        activity.mHandler.post(new FetchErrorRunnable(this, errorCode));
    }

    @Override
    public void handleNoResponse(int errorCode, List params) {
        PluginLogger.getInstance().log("DebugPluginActivity handleNoResponse:" + errorCode);
        activity.mHandler.post(new FetchNoResponseRunnable(this, errorCode));
    }

    /**
     * Builds all the views in this callback and posts only the finished list for display.
     */
    public void buildPluginViews(int statusCode, List<RequestParam<String>> params, PluginListData content) {
        List<View> views;
        PluginLogger.getInstance().log("DebugPluginActivity handleResponse:" + statusCode);
        PluginList list = NetDataCallbackImpl.parsePluginList(content);
        views = new ArrayList<View>();
        // A null parsed list, a null plugin list, null plugins and plugins whose view is null are
        // all skipped, so an empty list can still be posted and clear the panel.
        if (list != null) {
            List<Plugin> plist = list.getPluginList();
            if (plist != null) {
                for (Plugin plg : plist) {
                    if (plg != null) {
                        View container = DebugPluginViews.createPluginView(activity.getApplicationContext(), plg.name, plg);
                        if (container != null) {
                            views.add(container);
                        }
                    }
                }
            }
        }
        activity.mHandler.post(new FetchSuccessRunnable(this, views));
    }

    final DebugPluginActivity activity;
}
