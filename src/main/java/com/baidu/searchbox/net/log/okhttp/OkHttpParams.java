/*
 * Exposes a fixed set of Apache HttpParams keys on top of an OkHttpAdapter: proxy, connect
 * timeout, socket timeout, redirect handling and User-Agent. Reads come from the client the
 * adapter built last, or from its base client if none has been built. Writes go to the adapter's
 * lazily created builder and take effect on the adapter's next execute. Unknown keys throw
 * IllegalArgumentException; reads also accept two connection-manager keys and return null for
 * them. copy and removeParameter are unsupported.
 */
package com.baidu.searchbox.net.log.okhttp;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.AbstractHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

class OkHttpParams extends AbstractHttpParams {

    /**
     * Used to read the adapter's clients and userAgent and to reach its builder.
     */
    final OkHttpAdapter adapter;
    OkHttpParams(OkHttpAdapter adapter) {
        this.adapter = adapter;
    }

    @Override  public Object getParameter(String name)
    {
        Object result = null;
        if (name.equals(ConnRoutePNames.DEFAULT_PROXY)) {
            Proxy proxy = null;
            // builtClient reflects the settings as of the last execute, so a setParameter made
            // since then is not visible here until the next call.
            if(adapter.builtClient != null){
                proxy = adapter.builtClient.proxy();
            }else{
                proxy = adapter.getOkHttpClient2().proxy();
            }
            if (proxy != null) {
                InetSocketAddress s = (InetSocketAddress) proxy.address();
                result = new HttpHost(s.getHostName(),s.getPort());
            }
        } else if (name.equals(CoreConnectionPNames.CONNECTION_TIMEOUT)) {
            // The base value is read first and then overridden by the built client's value: with a
            // base timeout of 10000, a builder change to 30000 and one call, this returns 30000.
            int timeout = adapter.getOkHttpClient2()
                    .connectTimeoutMillis();
            result = timeout;

            if(adapter.builtClient != null){
                timeout = adapter.builtClient.connectTimeoutMillis();
                result = timeout;
            }

        } else if (name.equals(CoreConnectionPNames.SO_TIMEOUT)) {
            int timeout = adapter.getOkHttpClient2()
                    .readTimeoutMillis();
            result = timeout;

            if(adapter.builtClient != null){
                timeout = adapter.builtClient.readTimeoutMillis();
                result = timeout;
            }

        } else if (name.equals(ClientPNames.HANDLE_REDIRECTS)) {
            boolean canDo = adapter.getOkHttpClient2()
                    .followRedirects();
            result = canDo;
            if(adapter.builtClient != null){
                canDo = adapter.builtClient.followRedirects();
                result = canDo;
            }
        } else if (name.equals(CoreProtocolPNames.USER_AGENT)) {
            // Null until a User-Agent is set here or seen on a request.
            result = adapter.userAgent;
        } else  if (name.equals("http.connection-manager.factory-object")
                || name.equals("http.connection-manager.factory-class-name")) {
            // accepted, but there is nothing to return
        }
        else {
            // Unknown keys throw rather than return null, so callers that probe other Apache
            // params get an exception.
            throw new IllegalArgumentException(name);
        }

        return result;
    }

    @Override public HttpParams setParameter(String name, Object value)
    {
        if (name.equals(ConnRoutePNames.DEFAULT_PROXY)) {
            HttpHost host = (HttpHost) value;
            // A null host passes a null proxy to the builder, which removes the explicit proxy
            // setting.
            Proxy p = host != null
                    ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.getHostName(), host.getPort()))
                    : null;
            adapter.getClientBuilder().proxy(p);
        } else if (name.equals(CoreConnectionPNames.CONNECTION_TIMEOUT)) {
            // Unboxing cast: the value must be an Integer, and a null or any other type throws.
            int timeout = (Integer) value;
            adapter.getClientBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS);
        } else if (name.equals(CoreConnectionPNames.SO_TIMEOUT)) {
            // The same millisecond value sets both the read timeout and the write timeout.
            int timeout = (Integer) value;
            // The same millisecond value goes to both the read and the write timeout.
            adapter.getClientBuilder()
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        } else if (name.equals(ClientPNames.HANDLE_REDIRECTS)) {
            boolean handleRedirects = (Boolean) value;
            // Plain and SSL redirects both receive the same flag.
            adapter.getClientBuilder()
                    .followRedirects(handleRedirects)
                    .followSslRedirects(handleRedirects);
        } else if (name.equals(CoreProtocolPNames.USER_AGENT)) {
            // Only stored on the adapter; toOkHttpRequest sends a User-Agent header only from a
            // request's own params.
            adapter.userAgent = (String)value;
        } else
        {
            throw new IllegalArgumentException(name);
        }

        // Returns this so that calls can be chained as with Apache params.
        return this;
    }

    @Override public HttpParams copy()    { throw new UnsupportedOperationException(); }
    @Override public boolean removeParameter(String name)    { throw new UnsupportedOperationException(); }
}
