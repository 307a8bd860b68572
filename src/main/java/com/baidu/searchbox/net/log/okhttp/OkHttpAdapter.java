/*
 * Implements the Apache-style SafeHttpClient interface on top of OkHttp. Every execute overload
 * funnels into execute(HttpHost, HttpRequest, HttpContext). That method converts the Apache
 * request into an OkHttp Request tagged with the original request, runs it synchronously, and
 * wraps the reply in a BasicHttpResponse whose entity streams the body. Settings written through
 * getParams go to a lazily created builder copied from the base client; once that builder exists,
 * each call builds a fresh client from it, so changes apply to later calls. When the
 * HTTP_DNS_NEW_LOG switch is on, the constructor installs OkHttpStatInterceptor and a
 * TimedDnsResolver so that requests are measured.
 */
package com.baidu.searchbox.net.log.okhttp;

import android.text.TextUtils;

import okio.BufferedSink;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.dns.DnsResolver;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.dns.TimedDnsResolver;
import com.baidu.searchbox.net.SafeHttpClient;
import com.baidu.webkit.sdk.BCookieManager;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Apache HttpClient interface backed by an okhttp client.
 */
public class OkHttpAdapter implements SafeHttpClient {

    /**
     * The last User-Agent seen, set either from a request's params or through OkHttpParams, and
     * read back by OkHttpParams.getParameter.
     */
    String userAgent;

    /** lazily created builder, used once parameters are changed. */
    private OkHttpClient.Builder clientBuilder = null;

    /**
     * The client most recently built from clientBuilder in execute; it stays null until the first
     * call made after the builder exists. OkHttpParams reads settings from it when it is present.
     */
    OkHttpClient builtClient = null;

    /**
     * Base client set by initClient; a subclass may keep its own client and override
     * getOkHttpClient2 instead.
     */
    private OkHttpClient okHttpClient;

    private final HttpParams params = new OkHttpParams(this);

    private static final MediaType octetStreamType = MediaType
            .parse("application/octet-stream");

    private OkHttpStatInterceptor statInterceptor;

    protected static final boolean DEBUG = AppRuntime.DEBUG & true;

    public OkHttpAdapter() {
        // initClient must run first because getClientBuilder copies from the client that
        // getOkHttpClient2 returns; an overriding initClient runs here, before the subclass
        // constructor body.
        initClient();

        if (ABTestManager.getInstance().getSwitch(
                "HTTP_DNS_NEW_LOG" ,false)) {

            statInterceptor = new OkHttpStatInterceptor();
            // Calling getClientBuilder creates the builder, so every later execute builds a client
            // that carries this network interceptor and the DNS resolver below.
            getClientBuilder().addNetworkInterceptor(statInterceptor);

            boolean useHttpDnsNew = ABTestManager.getInstance()
                    .getSwitch("HTTP_DNS_NEW_ENABLE" ,false);

            DnsResolver hostManager =
                    DefaultHttpManager.getInstance(AppRuntime.getAppContext())
                            .getHostManager();

            // HTTP_DNS_NEW_ENABLE only toggles the shared manager's DNS cache; the timed resolver
            // is installed either way.
            DefaultHttpManager.getInstance(AppRuntime.getAppContext())
                    .setDnsCacheEnabled(useHttpDnsNew);

            // OkHttpStatInterceptor casts the route's DNS to TimedDnsResolver, so it relies on
            // this resolver being set together with it.
            getClientBuilder().dns(
                    new TimedDnsResolver(hostManager, true));
        }
    }

    protected void initClient() {
        okHttpClient = DefaultHttpManager.getInstance(AppRuntime.getAppContext())
                .getOkHttpClient();
    }

    protected OkHttpClient getOkHttpClient2() {
        return okHttpClient;
    }

    /**
     * Created on first use from the base client, so it starts with that client's settings; every
     * later setting builds up on this same builder.
     */
    final OkHttpClient.Builder getClientBuilder() {
        if (clientBuilder == null) {
            OkHttpClient client = getOkHttpClient2();

            clientBuilder = client.newBuilder();
        }
        return clientBuilder;
    }

    /**
     * convert apache request to okhttp request.
     */
    private Request toOkHttpRequest(HttpRequest request) {
        Request.Builder builder = new Request.Builder();

        RequestLine requestLine = request.getRequestLine();
        String method = requestLine.getMethod();
        String url = requestLine.getUri();

        builder.url(url);

        Header[] headers = request.getAllHeaders();

        // Content-Type is kept out of the copied headers because OkHttp takes it from the body's
        // media type; for a request without a body it is dropped.
        String contentType = null;
        for (Header header : headers) {
            String name = header.getName();

            if (HTTP.CONTENT_TYPE.equalsIgnoreCase(name)) {
                contentType = header.getValue();
            } else {
                builder.addHeader(name, header.getValue());
            }
        }

        // params like user-agent and cookie policy
        HttpParams params = request.getParams();
        if (null != params) {
            // A User-Agent param takes priority over the cookie branch. Cookies are added only
            // when no User-Agent param is set, the cookie policy is BROWSER_COMPATIBILITY and
            // isWebkitInited returns true.
            if (null != params.getParameter(CoreProtocolPNames.USER_AGENT)) {
                userAgent = (String)params.getParameter(CoreProtocolPNames.USER_AGENT);
                // header() replaces any User-Agent header copied above, while the Cookie line
                // below uses addHeader, which appends.
                builder.header("User-Agent", userAgent);
            } else if (params.getParameter(ClientPNames.COOKIE_POLICY) != null &&
                    CookiePolicy.BROWSER_COMPATIBILITY.equals(params.getParameter(ClientPNames.COOKIE_POLICY)) &&
                    SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited()) {
                String cookie = BCookieManager.getInstance().getCookie(url);
                if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader("Cookie", cookie);
                }
            }
        }

        // request body
        RequestBody body = null;
        // Entity-enclosing requests always get a body, and a missing entity becomes an empty byte
        // array; all other requests get a null body.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request)
                    .getEntity();

            if (entity != null) {
                body = new OkHttpRequestBody(entity, contentType);
                
                Header contentEncoding =  entity.getContentEncoding();
                if(contentEncoding !=null){
                    // header() replaces any header of the same name that was copied earlier.
                    builder.header(contentEncoding.getName(), contentEncoding.getValue());
                }

            } else {
                body = RequestBody.create(null, new byte[0]);
            }
        }

        // The tag carries the original Apache request, so OkHttpStatInterceptor records under the
        // same key that execute passes to markStart.
        builder.tag(request);

        // OkHttp checks that the method and the body agree and throws IllegalArgumentException if,
        // for example, a GET has a body or a POST has none.
        Request ret = builder.method(method, body).build();

        return ret;
    }

    private HttpResponse toHttpResponse(Response response) {

        int code = response.code();
        String message = response.message();

        // The status line always says HTTP/1.1, whatever protocol OkHttp used.
        HttpResponse ret = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
                message);

        ResponseBody body = response.body();

        // The body is not read here; the entity streams it, so the caller has to consume or close
        // it before OkHttp can release the connection.
        InputStream in = body.byteStream();

        InputStreamEntity entity = new InputStreamEntity(in,
                body.contentLength());

        ret.setEntity(entity);

        Headers headers = response.headers();
        int size = headers.size();
        for (int i = 0; i < size; ++i) {
            String name = headers.name(i);
            String value = headers.value(i);
            ret.addHeader(name, value);

            // Besides being copied as headers, Content-Type and Content-Encoding are set on the
            // entity so that Apache-style readers find them there.
            if (HTTP.CONTENT_TYPE.equalsIgnoreCase(name)) {
                entity.setContentType(value);
            } else if (HTTP.CONTENT_ENCODING.equalsIgnoreCase(name)) {
                entity.setContentEncoding(value);
            }
        }

        return ret;
    }

    @Override
    public HttpResponse executeSafely(HttpUriRequest request) throws IOException {
        // Delegates directly; exceptions from OkHttp propagate unchanged.
        return execute(request);
    }

    /**
     * Does nothing; the OkHttp clients are not shut down here.
     */
    @Override
    public void close() {
    }

    public void beforeExecute() {
    }

    @Override
    public HttpParams getParams() {
        return params;
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        // There is no Apache connection manager behind this adapter, so this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // Any HttpHost, including the null passed here, is ignored; the target comes only from the
        // request line URI, which OkHttp requires to be an absolute http or https URL.
        return execute(null, request, (HttpContext) null);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request,
                                HttpContext httpContext) throws IOException {
        return execute(null, request, httpContext);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest request) throws IOException {
        return execute(httpHost, request, (HttpContext) null);
    }

    @Override
    public HttpResponse execute(HttpHost httpHost, HttpRequest request,
                                HttpContext httpContext) throws IOException {
        beforeExecute();
        Request okRequest = toOkHttpRequest(request);

        Call call;
        // Without a builder the base client is used directly; with one, a new client is built on
        // each call so that it includes any setter changes made since the last call.
        if(clientBuilder == null){
            call = getOkHttpClient2().newCall(okRequest);
        }else{
            builtClient = clientBuilder.build();
            call = builtClient.newCall(okRequest);
        }

        // statInterceptor is null unless the HTTP_DNS_NEW_LOG switch was on at construction.
        if (null != statInterceptor) {
            statInterceptor.markStart(request, System.currentTimeMillis());
            statInterceptor.setClientType(request, "okhttp");
        }

        try {
            Response response = call.execute();
            return toHttpResponse(response);
        } catch (Exception e) {
            if (null != statInterceptor) {
                statInterceptor.recordError(request, e);
            }
            // The caught exception is rethrown after it is recorded; the finally block then
            // records the finish time on both success and failure.
            throw e;
        } finally {
            if (null != statInterceptor) {
                statInterceptor.finishRecord(request, System.currentTimeMillis());
            }
        }
    }

    @Override
    public <T> T execute(HttpUriRequest request,
                         ResponseHandler<? extends T> responseHandler) throws IOException {
        return execute(null, request, responseHandler, null);
    }

    @Override
    public <T> T execute(HttpUriRequest request,
                         ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        return execute(null, request, responseHandler, httpContext);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest request,
                         ResponseHandler<? extends T> responseHandler) throws IOException {
        return execute(httpHost, request, responseHandler, null);
    }

    @Override
    public <T> T execute(HttpHost httpHost, HttpRequest request,
                         ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        HttpResponse response = execute(httpHost, request, httpContext);

        try {
            // responseHandler must be non-null; a null handler throws here, after the request has
            // already been sent.
            T result = responseHandler.handleResponse(response);
            return result;
        } finally {
            // The entity is consumed after the handler runs, even if the handler throws;
            // consumeQuietly swallows any Throwable, so the handler's result or exception is what
            // the caller sees.
            consumeQuietly(response);
        }
    }

    private static void consumeQuietly(HttpResponse response) {
        try {
            response.getEntity().consumeContent();
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Streams an Apache HttpEntity as an OkHttp request body without buffering it.
     */
    private static final class OkHttpRequestBody extends RequestBody {
        private final HttpEntity entity;

        private final MediaType mediaType;

        OkHttpRequestBody(HttpEntity entity, String contentType) {
            this.entity = entity;
            // Media type order: the Content-Type header taken from the request, then the entity's
            // own type, then application/octet-stream; MediaType.parse yields null for a value it
            // cannot parse.
            if (contentType != null) {
                this.mediaType = MediaType.parse(contentType);
            } else if (entity.getContentType() != null) {
                this.mediaType = MediaType.parse(entity.getContentType().getValue());
            } else {
                this.mediaType = octetStreamType;
            }
        }

        @Override
        public long contentLength() {
            // A negative entity length tells OkHttp that the length is unknown.
            return entity.getContentLength();
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Each call writes the whole entity into the sink's output stream.
            entity.writeTo(sink.outputStream());
        }
    }

}
