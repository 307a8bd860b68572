/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ClientCertRequest;

import com.baidu.webkit.sdk.BClientCertRequestHandler;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** A platform client certificate request as a BClientCertRequestHandler. */
class ClientCertRequestHandlerOrig extends BClientCertRequestHandler {
    private final ClientCertRequest mRequest;

    ClientCertRequestHandlerOrig(ClientCertRequest request) {
        mRequest = request;
    }

    @Override
    public void cancel() {
        mRequest.cancel();
    }

    @Override
    public void ignore() {
        mRequest.ignore();
    }

    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        mRequest.proceed(privateKey, chain);
    }
}
