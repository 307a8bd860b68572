package com.baidu.searchbox.net.log.okhttp;

/**
 * Names of the timing headers that the servers add to a response: the time to the first byte
 * and the request time, in milliseconds.
 */
final class HttpStatHeaders {
    static final String TTFB = "ttfb";
    static final String RT = "rt";

    private HttpStatHeaders() {
    }
}
