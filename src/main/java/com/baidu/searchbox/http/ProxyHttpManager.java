/*
 * Singleton HttpManager whose client goes through an HTTP proxy when NetTypeUtils reports one. The
 * constructor reads the proxy host and port, then derives a builder from the client the base
 * constructor already made, so the timeouts and DNS resolver carry over. It then replaces
 * okHttpClient; with an empty host, the rebuilt client has no explicit proxy.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

public class ProxyHttpManager extends HttpManager {
    private static volatile ProxyHttpManager instance;
    private NetTypeUtils proxySettings;

    protected ProxyHttpManager(Context context) {
        super(context);
        this.proxySettings = new NetTypeUtils(context.getApplicationContext());
        String proxy = this.proxySettings.getProxy();
        int proxyPort = this.proxySettings.getProxyPort();
        OkHttpClient.Builder builder = super.okHttpClient.newBuilder();
        if (!TextUtils.isEmpty(proxy)) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, proxyPort)));
        }

        super.okHttpClient = builder.build();
    }

    public static ProxyHttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProxyHttpManager.class) {
                if (instance == null) {
                    instance = new ProxyHttpManager(context);
                }
            }
        }

        return instance;
    }
}
