package com.baidu.searchbox.aps.net.callback;

import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.IResponseHandler;

import java.util.List;

/**
 * What the host does for the plugin centre's network requests (named by the manifest's
 * "aps.plugin.callback.net" meta-data). Each request method returns false when the host does not
 * take the request, and then the plugin centre asks on its own.
 */
public interface NetDataCallback {

    /** The server's data on one package. */
    boolean getNetDataInHost(String packageName, IResponseHandler.ResponseCallback<PluginList> callback);

    /** The server's data on all packages the plugin centre knows. */
    boolean getNetDataListInHost(IResponseHandler.ResponseCallback<PluginList> callback);

    /** The IP addresses of a download host. */
    boolean getMultiSourceIPList(String host, IResponseHandler.ResponseCallback<List<String>> callback);

    /** The IP addresses of the host known from the last look-up, or null. */
    List<String> getCacheMultiSourceIPList(String host);
}
