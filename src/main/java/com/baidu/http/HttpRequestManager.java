/*
 * Process-wide singleton that runs asynchronous HTTP GET requests over one shared
 * DefaultHttpClient and HttpContext. get and getWithHeaders append RequestParams to the URL and
 * pass the request to submitRequest. submitRequest either reports a no-network failure to the
 * handler at once or submits a RequestTask to a cached thread pool, recording the Future under the
 * caller's Context. cancelRequests later uses that record to cancel every request started for a
 * Context. A cookie store set through setCookieStore lives in the shared context and so applies to
 * all later requests.
 */
package com.baidu.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import com.baidu.searchbox.common.util.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpRequestManager{
    /**
     * One value serves as the connection-pool wait, socket read and connect timeout: 20000 ms.
     */
    private static int timeoutMillis = 20000;
    /**
     * Caps connections per route; the total cap is set separately to the literal 10.
     */
    private static int maxConnections = 10;

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;
    /**
     * Weak keys let an entry disappear once its Context is collected. Weakly held futures let
     * finished tasks be collected without being removed from the list.
     */
    private final Map<Context, List<WeakReference<Future<?>>>> requestsByContext;
    
    final Map<String, String> headers;

    private ThreadPoolExecutor threadPool;
    private static HttpRequestManager instance;
    
    /**
     * Lazy creation under the class lock; every caller shares the one client, pool and context.
     */
    public static synchronized HttpRequestManager getInstance(){
        if(instance == null){
            instance = new HttpRequestManager();
        }
        return instance;
    }
    
    private HttpRequestManager(){
        BasicHttpParams httpParams = new BasicHttpParams();

        ConnManagerParams.setTimeout(httpParams, timeoutMillis);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnections));
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);

        HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory .getSocketFactory(), 443));

        // A thread-safe connection manager is needed because the pool's threads all share
        // httpClient.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        
        // The synchronized context wrapper serializes attribute access, since the context is
        // shared by concurrent requests.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(cm, httpParams);
        this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
        this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));
        this.httpClient.setHttpRequestRetryHandler(new RetryHandler(1));
        
        // A cached pool starts a new thread whenever none is idle, so concurrent requests are not
        // queued here; the connection limits above still apply.
        threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();
        
        requestsByContext = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        
        headers = new HashMap<String, String>();
    }
    
    public void setCookieStore(CookieStore cookieStore){
        // "http.cookie-store" is the HttpClient context attribute holding the CookieStore. Setting
        // it on the shared context affects every request made afterwards.
        this.httpContext.setAttribute("http.cookie-store", cookieStore);
    }
    
    /**
     * Cancels each Future still reachable for this context and skips those already collected, then
     * drops the whole entry. Later requests for the same context start a fresh list.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<WeakReference<Future<?>>> requestList = requestsByContext.get(context);
        if (requestList != null) {
            for (WeakReference<Future<?>> requestRef : requestList) {
                Future<?> request = requestRef.get();
                if (request != null) {
                    request.cancel(mayInterruptIfRunning);
                }
            }
        }
        requestsByContext.remove(context);
    }
    
    /**
     * GET数据
     */
    public Future<?> get(Context context, String url, RequestParams params, AsyncResponseHandler responseHandler){

        // GET sends no Content-Type, so contentType is null.
        return submitRequest(this.httpClient, this.httpContext, new HttpGet(this.buildUrl(url, params)), null, responseHandler, context);

    }

    public Future<?> getWithHeaders(Context context, String url, Header[] headers, RequestParams params, AsyncResponseHandler responseHandler){
        
        HttpGet get = new HttpGet(this.buildUrl(url, params));
        
        // setHeaders replaces any headers already on the request with this array; a null array
        // adds none.
        if(headers != null){
            get.setHeaders(headers);
        }
        
        return submitRequest(this.httpClient, this.httpContext, get, null, responseHandler, context);
    
}

    private Future<?> submitRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, AsyncResponseHandler responseHandler, Context context) {
        Future<?> request = null;
        
        // A null context skips both the connectivity check and tracking, so such a request cannot
        // be cancelled through cancelRequests. When offline, start, failure and finish are
        // dispatched, no task is submitted and null is returned, so callers must allow a null
        // Future.
        if(context != null && !NetworkUtils.isNetworkConnected(context)){
            
            responseHandler.sendStartMessage();
            responseHandler.sendFailureMessage(new ApiException("网络不给力哦，请检查您的网络连接"), null);
            responseHandler.sendFinishMessage();
            
        }else{
            if (contentType != null) {
                uriRequest.addHeader("Content-Type", contentType);
            }
            
            request = threadPool.submit(new RequestTask(client, httpContext, uriRequest, responseHandler));
            if(context != null){  
                List<WeakReference<Future<?>>> requestList = requestsByContext.get(context);
                if (requestList == null) {
                    requestList = new LinkedList<WeakReference<Future<?>>>();
                    requestsByContext.put(context, requestList);
                }

                requestList.add(new WeakReference<Future<?>>(request));
            }
        }
        
        return request;
    }
    
    
    private String buildUrl(String url, RequestParams requestParams){
        String params = "";
        if(requestParams != null){
            params = requestParams.getParamString();
            
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    url += '&' + params;
                } else {
                    url += '?' + params;
                }
            }
            
        }
        return url;
    }
    
    /**
     * Wraps an entity so getContent yields the gunzipped stream of the wrapped entity.
     */
    static class GzipDecompressEntity extends HttpEntityWrapper {  
        public GzipDecompressEntity(HttpEntity entity) {  
            super(entity);  
        }  
        @Override  
        public InputStream getContent() throws IOException {  
            return new GZIPInputStream(wrappedEntity.getContent());  
        }  
        @Override  
        public long getContentLength() {  
            // Returns -1, which HttpEntity treats as unknown length, because the decompressed size
            // is not known in advance.
            return -1;  
        }  
    }  
}
