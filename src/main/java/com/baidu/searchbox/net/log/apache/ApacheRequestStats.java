/*
 * Records per-request network stats for an Apache DefaultHttpClient by acting as both its request
 * and its response interceptor. The request side stores the outgoing request in the HttpContext
 * and notes the connection's remote and local addresses, the connect time and the Content-Length
 * header. The response side reads that stored request back to log first-packet time, status, body
 * length and, for error statuses, all headers. Both sides unwrap RequestWrapper so that every
 * record is keyed by the request the caller passed to execute, and both do nothing unless
 * logEnabled is set.
 */
package com.baidu.searchbox.net.log.apache;

import com.baidu.searchbox.net.log.RecorderGroup;

import java.net.InetAddress;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class ApacheRequestStats extends RecorderGroup implements
        HttpRequestInterceptor, HttpResponseInterceptor {
    private DefaultHttpClient httpClient;

    /**
     * Package-private; registering in the constructor ties one instance to exactly one client.
     */
    ApacheRequestStats(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
        registerInterceptors(this.httpClient);
    }

    private void registerInterceptors(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(this);
        httpClient.addResponseInterceptor(this);
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) {
        if (logEnabled) {
            // Stored so that the response interceptor, which only gets the response and the
            // context, can find the request it belongs to.
            context.setAttribute("baidu.box.rq", request);

            // stats are recorded against the caller's request, not the wrapper
            HttpRequest inner;
            if (request instanceof RequestWrapper) {
                inner = ((RequestWrapper) request).getOriginal();
            } else {
                inner = request;
            }

            // The connection attribute may be missing or of another type; then the address stats
            // are skipped but timing is still recorded.
            Object connObject = context
                    .getAttribute(ExecutionContext.HTTP_CONNECTION);
            if (connObject != null && connObject instanceof ManagedClientConnection) {
                ManagedClientConnection conn = (ManagedClientConnection) connObject;
                InetAddress remoteAddr = conn.getRemoteAddress();
                if (null != remoteAddr) {
                    setHost(inner, remoteAddr.getHostAddress() + ":" + conn.getRemotePort());
                }
                InetAddress localAddr = conn.getLocalAddress();
                if (null != localAddr) {
                    setIp(inner, localAddr.getHostAddress() + ":" + conn.getLocalPort());
                }
            }

            // The protocol label on this path is always the constant "http/1.1".
            recordConnect(inner, System.currentTimeMillis(), "http/1.1");

            // Reads the request's own Content-Length header; an absent header is recorded as 0
            // rather than skipped.
            Header length = request.getFirstHeader("Content-Length");
            if (length != null) {
                recordResponseStart(inner, parseLongOrZero(length.getValue()));
            } else {
                recordResponseStart(inner, 0);
            }
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        if (logEnabled) {
            HttpRequest request = (HttpRequest) context
                    .getAttribute("baidu.box.rq");
            // Null if the request interceptor stored nothing in this context; the response then
            // goes unrecorded.
            if (request != null) {
                // stats are recorded against the caller's request, not the wrapper
                if (request instanceof RequestWrapper) {
                    request = ((RequestWrapper) request).getOriginal();
                }

                recordFirstPacket(request, System.currentTimeMillis());

                int status = response.getStatusLine().getStatusCode();
                setStatusCode(request, status);
                HttpEntity entity = response.getEntity();
                if (null != entity) {
                    // HttpEntity reports a negative length when it is unknown; the value is passed
                    // on as it is.
                    recordReceiveEnd(request, entity.getContentLength());
                }

                // For 4xx and 5xx responses every header is joined as name, colon, value and
                // semicolon, for example "Content-Type:text/html;Content-Length:12;", and stored
                // through setCacheStatus.
                if (status >= 400) {
                    Header[] headers = response.getAllHeaders();
                    if (headers != null && headers.length > 0) {
                        StringBuilder cacheHeaders = new StringBuilder();
                        for (Header header : headers) {
                            cacheHeaders.append(header.getName()).append(":")
                                    .append(header.getValue()).append(";");
                        }
                        setCacheStatus(request, cacheHeaders.toString());
                    }
                }

            }
        }
    }
}
