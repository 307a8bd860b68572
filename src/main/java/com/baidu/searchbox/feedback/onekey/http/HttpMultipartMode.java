package com.baidu.searchbox.feedback.onekey.http;

/**
 * How a multipart body writes its part headers. STRICT writes each part's Content-Type and
 * Content-Transfer-Encoding; BROWSER_COMPATIBLE writes, as browsers do, only Content-Disposition
 * and the Content-Type of file parts.
 */
public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE
}
