/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** Answers a client certificate request. */
public abstract class BClientCertRequestHandler {
    public abstract void cancel();

    public abstract void ignore();

    public abstract void proceed(PrivateKey privateKey, X509Certificate[] chain);
}
