/*
 * Base for HTTP clients that owns one OkHttpClient wired to a TimedDnsResolver over a DnsResolver,
 * along with a main-thread Handler, a lifecycle listener and an optional event listener. Request
 * builders receive this manager, and each BaseRequest copies the client, handler, listeners and
 * host manager when it is constructed. Setter calls here therefore affect only requests built
 * afterwards. Cancellation walks the client's dispatcher and matches calls by tag. Subclasses may
 * replace okHttpClient after this constructor, as ProxyHttpManager does.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.searchbox.dns.DnsResolver;
import com.baidu.searchbox.http.dns.TimedDnsResolver;
import com.baidu.searchbox.http.request.BaseRequest;
import com.baidu.searchbox.http.request.ByteArrayRequest;
import com.baidu.searchbox.http.request.FormRequest;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.MultipartRequest;
import com.baidu.searchbox.http.request.PostRequest;
import com.baidu.searchbox.http.request.PutRequest;
import com.baidu.searchbox.http.statistics.HttpEventListener;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.searchbox.http.statistics.ListenerAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpManager {
    private static final String TAG = "HttpManager";

    protected Handler mainHandler;
    protected Context context;
    protected OkHttpClient okHttpClient;
    private TimedDnsResolver dnsResolver;
    private HttpEventListener<Request> responseCallback;
    private HttpLifecycleListener lifecycleListener;
    private DnsResolver hostManager;

    /**
     * The DNS resolver must exist before createOkHttpClient runs, because the client builder takes
     * it. The resolver is created with timing off, so its timing fields stay at their initial
     * values for this client.
     */
    protected HttpManager(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lifecycleListener = new HttpLifecycleListener.EmptyLifecycleListener();
        this.hostManager = new DnsResolver(context, false);
        this.dnsResolver = new TimedDnsResolver(hostManager, false);
        this.okHttpClient = createOkHttpClient();
    }

    /**
     * Check whether the network connection is active or not.
     */
    public boolean isNetworkAvailable() {
        return NetTypeUtils.isNetworkConnected(context);
    }

    public boolean isWifi() {
        return NetTypeUtils.isWifi(context);
    }

    /**
     * Updates both the resolver flag and the host manager's enabled state, so DNS cache use
     * changes for the existing client without rebuilding it.
     */
    public void setDnsCacheEnabled(boolean enable) {
        dnsResolver.setDnsCacheEnabled(enable);
    }

    public DnsResolver getHostManager() {
        return hostManager;
    }

    /**
     * preload host
     */
    public void addHostMapping(String host) {
        hostManager.prefetchHost(host);
    }

    /**
     * A non-null listener is wrapped in a ListenerAdapter, and null clears it. Whether a listener
     * is set also decides how BaseRequest tags calls and how cancelIfTagMatches matches them.
     */
    public void setListener(HttpStatCallback listener) {
        if (listener != null) {
            setResponseCallback(new ListenerAdapter(context, listener));
        } else {
            setResponseCallback((HttpEventListener) null);
        }
    }

    public void setResponseCallback(HttpEventListener<Request> responseCallback) {
        this.responseCallback = responseCallback;
    }

    public HttpEventListener<Request> getResponseCallback() {
        return this.responseCallback;
    }

    /**
     * Each factory passes this manager, so the built request uses its client and listeners.
     */
    public GetRequest.Builder newGetBuilder() {
        return new GetRequest.Builder(this);
    }

    public PutRequest.Builder newPutBuilder() {
        return new PutRequest.Builder(this);
    }

    public ByteArrayRequest.Builder newBytesBuilder() {
        return new ByteArrayRequest.Builder(this);
    }

    public FormRequest.Builder newFormBuilder() {
        return new FormRequest.Builder(this);
    }

    public PostRequest.Builder newPostBuilder() {
        return new PostRequest.Builder(this);
    }

    public MultipartRequest.Builder newMultipartBuilder() {
        return new MultipartRequest.Builder(this);
    }

    /**
     * A null tag cancels nothing; otherwise both queued and running calls of the dispatcher are
     * checked.
     */
    public void cancelRequests(Object tag) {
        if (tag != null) {
            for (Call call : getOkHttpClient().
                    dispatcher().queuedCalls()) {
                cancelIfTagMatches(call, tag);
            }

            for (Call call : getOkHttpClient().
                    dispatcher().runningCalls()) {
                cancelIfTagMatches(call, tag);
            }
        }
    }

    /**
     * A call matches when its OkHttp tag equals the argument. While an event listener is set, it
     * also matches when the tag is a BaseRequest whose own tag equals the argument; for example, a
     * builder tag "feed" matches either way.
     */
    private void cancelIfTagMatches(Call call, Object tag) {
        if (tag.equals(call.request().tag())) {
            call.cancel();
        } else if (responseCallback != null) {
            // with a response callback the request carries the BaseRequest as its tag
            if (call.request().tag() instanceof BaseRequest && tag.equals(((BaseRequest) call.request().tag()).getTag())) {
                call.cancel();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * All three timeouts are 30000 ms. If a setter in the chain throws IllegalArgumentException,
     * the later calls, including dns, are skipped and the client is built from what was applied.
     */
    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .dns(dnsResolver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, " set timeout illegal exception, we will use the 10_000 mills default", e);
        }

        return builder.build();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public HttpLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }
}
