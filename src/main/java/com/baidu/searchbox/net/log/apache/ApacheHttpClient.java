/*
 * Adapts an Apache DefaultHttpClient to the SafeHttpClient interface and feeds per-request timing
 * and error stats to an ApacheRequestStats object, which registers itself on that client as
 * request and response interceptor. Every execute overload first calls the beforeExecute hook,
 * which is empty here and overridden by subclasses. Only the single-argument execute marks start,
 * client type, error and finish in the stats, so the other overloads go through the interceptors
 * without those calls around them.
 */
package com.baidu.searchbox.net.log.apache;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.SafeHttpClient;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class ApacheHttpClient implements SafeHttpClient {

    /**
     * Protected so subclasses can reach the underlying client; the stats object is attached to
     * this same instance.
     */
    protected DefaultHttpClient httpClient;

    private ApacheRequestStats statsInterceptor;

    private static final boolean DEBUG = AppRuntime.DEBUG;

    public ApacheHttpClient() {
        httpClient = new DefaultHttpClient();
        // The stats object registers its interceptors on httpClient in its constructor, so it must
        // be created after the client exists.
        statsInterceptor = new ApacheRequestStats(httpClient);
    }

    @Override
    public HttpParams getParams() {
        return httpClient.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return httpClient.getConnectionManager();
    }

    @Override
    public HttpResponse executeSafely(HttpUriRequest request) throws IOException {
        // A NullPointerException thrown while executing is rethrown as a ClientProtocolException,
        // so callers only have to handle IOException.
        try {
            return this.execute(request);
        } catch (NullPointerException e) {
            throw new ClientProtocolException(e);
        }
    }

    @Override
    public void close() {
        // Shuts down the connection manager, which ends the connections opened through this
        // client.
        httpClient.getConnectionManager().shutdown();
    }

    /**
     * Hook run at the start of each execute overload; empty here so that subclasses can prepare
     * the network first.
     */
    public void beforeExecute() {
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
        beforeExecute();
        // This request object is the key for all stats; the interceptors unwrap RequestWrapper so
        // they reach this same object.
        statsInterceptor.markStart(httpUriRequest, System.currentTimeMillis());
        statsInterceptor.setClientType(httpUriRequest, "apache");
        try {
            return httpClient.execute(httpUriRequest);
        } catch (Exception e) {
            statsInterceptor.recordError(httpUriRequest, e);
            throw e;
        } finally {
            statsInterceptor.finishRecord(httpUriRequest, System.currentTimeMillis());
        }
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpC) throws IOException {
        beforeExecute();
        return httpClient.execute(httpUriRequest, httpC);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        beforeExecute();
        return httpClient.execute(httpHost, httpRequest);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpC) throws IOException {
        beforeExecute();
        return httpClient.execute(httpHost, httpRequest, httpC);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        beforeExecute();
        return httpClient.execute(httpUriRequest, responseHandler);
    }

    @Override
    public <T> T execute(HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpC) throws IOException {
        beforeExecute();
        return httpClient.execute(httpUriRequest, responseHandler, httpC);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        beforeExecute();
        return httpClient.execute(httpHost, httpRequest, responseHandler);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpC) throws IOException {
        beforeExecute();
        return httpClient.execute(httpHost, httpRequest, responseHandler, httpC);
    }
}
