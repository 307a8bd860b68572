package com.baidu.searchbox.net;

import android.content.Context;

import com.baidu.android.common.net.ProxyHttpClient;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * Makes the Apache HTTP clients of the older request code, by the kind of traffic they carry.
 */
public final class ProxyHttpClientFactory {

    /** The kinds of traffic; data flow is counted as the app's own traffic. */
    public enum HttpClientTypeEnum {
        DATAFLOW_TYPE
    }

    private ProxyHttpClientFactory() {
    }

    public static SafeHttpClient createHttpClient(Context context, HttpClientTypeEnum type) {
        return createHttpClient(context, type, false);
    }

    /**
     * A client that routes through the connection's proxy. With retry, a request that fails in
     * transport is sent once more.
     */
    public static SafeHttpClient createHttpClient(Context context, HttpClientTypeEnum type, boolean retry) {
        Client client = new Client(context);
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retry ? 1 : 0, retry));
        return client;
    }

    /** The proxy-aware client, with the safe calls the request code uses. */
    private static final class Client extends ProxyHttpClient implements SafeHttpClient {
        Client(Context context) {
            super(context);
        }
    }
}
