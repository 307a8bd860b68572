/*
 * Relays the outcome of a plugin-list request to an optional callback. The PluginListData is
 * converted through NetDataCallbackImpl.parsePluginList, and the request parameter list is
 * replaced by null. Only a parsed response also notifies the owner.
 */
package com.baidu.searchbox.plugins.aps.callback;

import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.plugins.action.PluginListData;

import java.util.List;

/**
 * {@link PluginListCallbackHandler} 是获取插件列表网络请求的响应回调
 */
class PluginListCallbackHandler extends ResponseCallback.ResponseHandler2<PluginListData> {
    final NetDataCallbackImpl owner;
    final IResponseHandler.ResponseCallback callback;

    PluginListCallbackHandler(NetDataCallbackImpl owner, IResponseHandler.ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleResponse(int i, List<RequestParam<String>> list, PluginListData pluginListData) {
        handleParsedResponse(i, list, pluginListData);
    }

    @Override
    public void handleNetException(int i) {
        if (callback != null) {
            // The error code passes through unchanged and the owner is not notified.
            callback.handleNetException(i);
        }

    }

    @Override
    public void handleNoResponse(int i, List<RequestParam<String>> list) {
        if (callback != null) {
            callback.handleNoResponse(i, null);
        }
    }

    public void handleParsedResponse(int i, List<RequestParam<String>> request, PluginListData data) {
        if (callback != null) {
            // The callback receives the converted list, not the raw PluginListData.
            callback.handleResponse(i, null, NetDataCallbackImpl.parsePluginList(data));
        }
        // Runs even when callback is null, but not after a net exception or an empty response.
        owner.onNetDataListResponseCallback();
    }
}
