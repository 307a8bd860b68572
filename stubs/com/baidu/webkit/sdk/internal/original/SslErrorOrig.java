/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.baidu.webkit.sdk.BSslCertificate;
import com.baidu.webkit.sdk.BSslError;

/** A platform SslError as a BSslError, with every error kind it holds. */
class SslErrorOrig extends BSslError {
    SslErrorOrig(SslError error) {
        super(error.getPrimaryError(), toB(error.getCertificate()), error.getUrl());
        for (int e = 0; e <= 5; e++) {
            if (error.hasError(e)) {
                addError(e);
            }
        }
    }

    private static BSslCertificate toB(SslCertificate cert) {
        if (cert == null) {
            return null;
        }
        return new BSslCertificate(cert.getIssuedTo().getDName(), cert.getIssuedBy().getDName(),
                cert.getValidNotBeforeDate(), cert.getValidNotAfterDate());
    }
}
