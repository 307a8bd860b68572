package com.baidu.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

/**
 * An HTTP client that goes through the proxy that the current connection asks for (as some
 * mobile access points do), with the app's timeouts and user agent.
 */
public class ProxyHttpClient extends DefaultHttpClient {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "ProxyHttpClient";
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int SOCKET_TIMEOUT = 30000;

    /** A client for the current connection with the platform's user agent. */
    public ProxyHttpClient(Context context) {
        this(context, null, null);
    }

    /** A client for the current connection with the given user agent. */
    public ProxyHttpClient(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    /** A client for the given connection (the current one for null) with the given user agent. */
    public ProxyHttpClient(Context context, String userAgent, ConnectManager connectManager) {
        super();
        ConnectManager cm = connectManager != null ? connectManager : new ConnectManager(context);
        HttpParams params = getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        if (!TextUtils.isEmpty(userAgent)) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        if (!TextUtils.isEmpty(cm.getProxy()) && cm.getProxyPort() > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(cm.getProxy(), cm.getProxyPort()));
        }
    }

    /** Sends the request; null when it fails with a runtime error, an I/O failure is thrown. */
    public HttpResponse executeSafely(HttpUriRequest request) throws IOException {
        try {
            return execute(request);
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.w(TAG, "request failed: " + request.getURI(), e);
            }
            return null;
        }
    }

    /** Releases the client's connections. */
    @Override
    public void close() {
        getConnectionManager().shutdown();
    }
}
