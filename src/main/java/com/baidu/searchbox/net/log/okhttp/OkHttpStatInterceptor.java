/*
 * OkHttp network interceptor that records per-request stats into RecorderGroup, keyed by the
 * Apache HttpRequest that OkHttpAdapter stores as the request tag. Before proceeding, it notes DNS
 * times from the route's TimedDnsResolver, the connect time and protocol, the local and remote
 * socket addresses and the request body length for tagged requests. After the response arrives, it
 * records the server timing headers, first-packet time, status, body length and, for error
 * statuses, all headers.
 */
package com.baidu.searchbox.net.log.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.http.dns.TimedDnsResolver;
import com.baidu.searchbox.net.log.RecorderGroup;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpRequest;

/**
 * a simple stat interceptor to record okhttp's stat
 */
public class OkHttpStatInterceptor extends RecorderGroup implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Records DNS, connect, address and response stats for requests whose tag() is non-null;
        // other requests pass straight through.
        Request request = chain.request();
        if (!logEnabled) {
            return chain.proceed(request);
        }
        
        // The cast works because the adapter tags each request with its Apache request; a tag of
        // any other type would throw ClassCastException.
        HttpRequest outerRequest = (HttpRequest) (request.tag());
        if(outerRequest != null) {
            long startTime = System.currentTimeMillis();
            // A network interceptor always has a live connection here, unlike an application
            // interceptor.
            Connection now = chain.connection();
            Protocol protocol = now.protocol();

            // Relies on the adapter having installed a TimedDnsResolver together with this
            // interceptor.
            TimedDnsResolver dns = (TimedDnsResolver) (now
                    .route().address().dns());

            recordTransfer(outerRequest, dns.getStartTime(), dns.getEndTime(), dns.getCachedHost());
            recordConnect(outerRequest, startTime, protocol.toString());

            InetAddress inetAddress = now.socket().getLocalAddress();
            if(inetAddress != null) {
                String ip = inetAddress.getHostAddress();
                int port = now.socket().getLocalPort();
                setIp(outerRequest, ip + ":" + port);
            }

            inetAddress = now.socket().getInetAddress();
            if (null != inetAddress) {
                String ip = inetAddress.getHostAddress();
                int port = now.socket().getPort();
                setHost(outerRequest, ip + ":" + port);
            }

            if(request.body() != null) {
                // contentLength may be -1 when the length is unknown; it is passed on as it is.
                recordResponseStart(outerRequest, request.body().contentLength());
            } else {
                recordResponseStart(outerRequest, 0);
            }

            Response response = chain.proceed(request);

            long now2 = System.currentTimeMillis();

            String ttfb = response.header(HttpStatHeaders.TTFB);
            String rt = response.header(HttpStatHeaders.RT);

            if (!TextUtils.isEmpty(ttfb)) {
                // The header is parsed through parseLongOrZero, so "120" records 120; a missing or
                // empty header records -1, which keeps an absent value apart from a parsed one.
                recordDnsTime(outerRequest, parseLongOrZero(ttfb));
            } else {
                recordDnsTime(outerRequest, -1);
            }
            if(!TextUtils.isEmpty(rt)) {
                recordRequestEnd(outerRequest, parseLongOrZero(rt));
            } else {
                recordRequestEnd(outerRequest, -1);
            }

            // now2 is taken after proceed returns, when the response headers have been read but
            // the body has not yet been consumed.
            recordFirstPacket(outerRequest, now2);

            int status = response.code();
            setStatusCode(outerRequest, status);

            ResponseBody body = response.body();
            if(body != null) {
                recordReceiveEnd(outerRequest, body.contentLength());
            }

            // Uses the same header joining as the Apache path, for example
            // "Content-Type:text/html;".
            if (status >= 400) {
                Headers headers = response.headers();
                StringBuilder cacheHeaders = new StringBuilder();
                int size = headers.size();
                for (int i = 0; i < size; ++i) {
                    cacheHeaders.append(headers.name(i)).append(":")
                            .append(headers.value(i)).append(";");
                }
                setCacheStatus(outerRequest, cacheHeaders.toString());
            }
            return response;
        } else {
           if (DEBUG) { 
               Log.d("OkHttpClientStat", "getHttpRequest return null");
           }
           return chain.proceed(request);
        }
    }
}
