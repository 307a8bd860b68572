/*
 * Relays a plugin-list request for one package to an optional callback and records statistics
 * events on failure. A net exception logs the package name, "0" and the error code. An empty
 * response logs the same values plus the request list. Unlike PluginListCallbackHandler, it never
 * notifies the owner after a response.
 */
package com.baidu.searchbox.plugins.aps.callback;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.plugins.action.PluginListData;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PluginListResponseHandler}是PluginData解析回调类
 */
class PluginListResponseHandler extends ResponseCallback.ResponseHandler2<PluginListData> {
    final NetDataCallbackImpl owner;
    /**
     * The package named in every statistics record sent from this handler.
     */
    final String packageName;
    final IResponseHandler.ResponseCallback callback;

    PluginListResponseHandler(NetDataCallbackImpl owner, String packageName, IResponseHandler.ResponseCallback callback) {
        this.owner = owner;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void handleResponse(int i, List<RequestParam<String>> list, PluginListData pluginListData) {
        handleParsedResponse(i, list, pluginListData);
    }

    @Override
    public void handleNetException(int i) {
        // The order of the records is package name, "0", then the error code, and the event reader
        // depends on that order.
        List<String> records = new ArrayList<>();
        records.add(packageName);
        records.add(0 + "");
        records.add(String.valueOf(i));
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018508", records);
        if (callback != null) {
            callback.handleNetException(i);
        }
    }

    @Override
    public void handleNoResponse(int i, List<RequestParam<String>> list) {
        List<String> records = new ArrayList<>();
        records.add(packageName);
        records.add(0 + "");
        records.add(String.valueOf(i));
        // String.valueOf turns a null list into the text "null", so no exception is thrown here.
        records.add(String.valueOf(list));
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "018509", records);
        if (callback != null) {
            callback.handleNoResponse(i, null);
        }
    }

    public void handleParsedResponse(int i, List<RequestParam<String>> request, PluginListData pluginListData) {
        if (callback != null) {
            // Converts the data through NetDataCallbackImpl.parsePluginList and drops the request
            // list by passing null.
            callback.handleResponse(i, null, NetDataCallbackImpl.parsePluginList(pluginListData));
        }
    }

}
