/*
 * Abstract Runnable base for request tasks, sharing the app's debug flag and a helper that joins
 * the configured host with action and type query parameters.
 */
package com.baidu.searchbox.net.request;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;

public abstract class BaseRequestTask<T> implements Runnable {
    protected static final boolean DEBUG = SearchBoxApp.DEBUG;

    public static String buildUrl(String action, String type) {
        return SearchBoxConfig.getSearchBoxHost() + "/searchbox?action=" + action
                + "&type=" + type;
    }
}
