/*
 * No-op NetDataCallback used when no implementation is configured. Each fetch method returns false
 * without calling its callback, so callers never receive a response from it. The cached IP lookup
 * returns null.
 */
package com.baidu.searchbox.aps.net.callback.impl;

import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.callback.NetDataCallback;

import java.util.List;

public class EmptyNetDataCallback implements NetDataCallback {

    @Override
    public boolean getNetDataInHost(String host, IResponseHandler.ResponseCallback<PluginList> uiCallback) {
        return false;
    }

    @Override
    public boolean getNetDataListInHost(IResponseHandler.ResponseCallback<PluginList> uiCallback) {
        return false;
    }

    @Override
    public boolean getMultiSourceIPList(String host, IResponseHandler.ResponseCallback<List<String>> responseCallback) {
        return false;
    }

    @Override
    public List<String> getCacheMultiSourceIPList(String host) {
        // Returns null rather than an empty list, so callers need a null check.
        return null;
    }
}
