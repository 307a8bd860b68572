/*
 * Runs on each response before handlers read it, replacing a gzip-encoded entity with
 * GzipDecompressEntity so the gzip that RequestInterceptor asked for is undone.
 */
package com.baidu.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unwraps a gzip response body, so handlers read plain content.
 */
class ResponseInterceptor implements HttpResponseInterceptor {
    private final HttpRequestManager manager;

    ResponseInterceptor(HttpRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without a body, or a body without Content-Encoding, passes through unchanged.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                // Matching ignores case, so "GZIP" is unwrapped too; returning at the first match
                // wraps the entity only once.
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new HttpRequestManager.GzipDecompressEntity(entity));
                    return;
                }
            }
        }
    }
}
