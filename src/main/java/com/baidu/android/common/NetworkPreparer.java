package com.baidu.android.common;

import android.content.Context;

import com.baidu.searchbox.util.UrlProcessor;

/**
 * Run before each request of the app's HTTP clients: makes sure that the client identity the
 * requests carry (client id and user agent) is read before the first request.
 */
public final class NetworkPreparer {

    private static volatile boolean sPrepared;

    private NetworkPreparer() {
    }

    /** Reads the client identity once. */
    public static void prepare(Context context) {
        if (!sPrepared && context != null) {
            UrlProcessor.getInstance(context).init();
            sPrepared = true;
        }
    }
}
