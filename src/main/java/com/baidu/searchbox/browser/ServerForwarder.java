/*
 * Posts a page action and its parameters as a form to a server endpoint chosen by the action name,
 * and reports the response through the caller's ResponseCallback. One lazily created instance
 * serves all callers, and the action-to-endpoint table is filled once when the class loads.
 * forwardTo returns whether the network was connected. A false result means no request was sent,
 * so this call never invokes the callback.
 */
package com.baidu.searchbox.browser;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.Map;

class ServerForwarder {
    /**
     * Maps each supported action name to its endpoint; an action not in the map gets null from
     * get.
     */
    private static HashMap<String, String> urlMap = new HashMap<>(2);
    private static ServerForwarder instance;

    static {
        urlMap.put("redpacket", "https://activity.example/searchbox?action=redpacket");
        urlMap.put("follow", "https://activity.example/searchbox?action=follow");
    }

    /**
     * Creates the single instance under the class lock the first time it is requested.
     */
    static ServerForwarder getInstance() {
        if (instance == null) {
            synchronized (ServerForwarder.class) {
                if (instance == null) {
                    instance = new ServerForwarder();
                }
            }
        }
        return instance;
    }

    boolean forwardTo(final String action, final String h5params, ResponseCallback callback) {

        Map<String, String> map = new HashMap<>(2);
        map.put("action", action);
        map.put("h5params", h5params);

        if (AppRuntime.DEBUG) {
            Log.d("ForwardToServer", "forwardTo: map = " + map);
        }
        // Without a connection the request is skipped completely and the callback is left
        // untouched.
        boolean connected = com.baidu.searchbox.common.util.NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext());
        if (connected) {
            // The endpoint passes through Utility.processUrl before use, cookies come from
            // SearchCookieCallback, and the connection attempt times out after 3000 ms.
            DefaultHttpManager.getInstance(AppContextHolder.getAppContext()).newFormBuilder()
                    .addParams(map)
                    .setUrl(Utility.processUrl(AppContextHolder.getAppContext(), urlMap.get(action)))
                    .setCookieStore(new SearchCookieCallback(false, false))
                    .setConnectTimeout(3000)
                    .build()
                    .enqueueAndParse(callback);
        }
        return connected;
    }

    static class ForwardResult {
        String mResponse;

        ForwardResult(String response) {
            mResponse = response;
        }
    }

}
