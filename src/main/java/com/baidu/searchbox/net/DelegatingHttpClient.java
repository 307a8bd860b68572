/*
 * An HTTP client that keeps the ProxyHttpClient type but sends each overridden request through a
 * separate data-flow client from ProxyHttpClientFactory. The constructor adopts the delegate's
 * parameters and then applies the user agent, and close shuts both clients.
 */
package com.baidu.searchbox.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * 代理模式HttpClient
 */
public class DelegatingHttpClient extends ProxyHttpClient {
    /**
     * Created once per instance and owned by it; close releases it.
     */
    private SafeHttpClient delegate = null;

    public DelegatingHttpClient(Context context, String userAgent, ConnectManager connManager) {
        super(context, userAgent, connManager);
        delegate = ProxyHttpClientFactory.createHttpClient(context, ProxyHttpClientFactory.HttpClientTypeEnum.DATAFLOW_TYPE);
        // The user agent is applied after the delegate's params are adopted, so a non-empty agent
        // takes effect over them; null or empty keeps the delegate's own.
        setParams(delegate.getParams());
        if (!TextUtils.isEmpty(userAgent)) HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    public DelegatingHttpClient(Context context) {
        // Both shorter constructors pass null for what they omit, so the superclass gets a null
        // ConnectManager.
        this(context, null, null);
    }

    public DelegatingHttpClient(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    @Override
    public void close() {
        // Closes the superclass resources first, then the delegate.
        super.close();
        delegate.close();
    }

    @Override
    public HttpResponse executeSafely(HttpUriRequest httpUriRequest) throws java.io.IOException {
        // Forwarded unchanged, bypassing the superclass's own execution for this call and for the
        // execute overloads below.
        return delegate.executeSafely(httpUriRequest);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws java.io.IOException {
        return delegate.execute(request, responseHandler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws java.io.IOException {
        return delegate.execute(request, responseHandler, context);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws java.io.IOException {
        return delegate.execute(httpHost, request, responseHandler);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws java.io.IOException {
        return delegate.execute(httpHost, request, responseHandler, context);
    }
}
