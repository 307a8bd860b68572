/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.http.SslCertificate;

import com.baidu.webkit.sdk.internal.ISslCertificateBridge;

import java.security.cert.X509Certificate;
import java.util.Date;

/** The platform SslCertificate. */
public class SslCertificateOrig implements ISslCertificateBridge {
    private final SslCertificate mCert;

    @SuppressWarnings("deprecation")
    public SslCertificateOrig(String issuedTo, String issuedBy, String validNotBefore,
            String validNotAfter) {
        mCert = new SslCertificate(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    @SuppressWarnings("deprecation")
    public SslCertificateOrig(String issuedTo, String issuedBy, Date validNotBefore,
            Date validNotAfter) {
        mCert = new SslCertificate(issuedTo, issuedBy, validNotBefore, validNotAfter);
    }

    public SslCertificateOrig(X509Certificate certificate) {
        mCert = new SslCertificate(certificate);
    }

    @Override
    public String getIssuedTo() {
        return mCert.getIssuedTo().getDName();
    }

    @Override
    public String getIssuedBy() {
        return mCert.getIssuedBy().getDName();
    }

    @Override
    public Date getValidNotBeforeDate() {
        return mCert.getValidNotBeforeDate();
    }

    @Override
    public Date getValidNotAfterDate() {
        return mCert.getValidNotAfterDate();
    }
}
