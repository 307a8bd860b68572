/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** An SSL error: a set of error kinds (0..5) on a certificate for a URL. */
public class BSslError {
    private int mErrors;
    private final BSslCertificate mCertificate;
    private final String mUrl;

    public BSslError(int error, BSslCertificate certificate, String url) {
        mCertificate = certificate;
        mUrl = url;
        addError(error);
    }

    public boolean addError(int error) {
        if (error < 0 || error > 5) {
            return false;
        }
        mErrors |= 1 << error;
        return true;
    }

    public boolean hasError(int error) {
        return error >= 0 && error <= 5 && (mErrors & (1 << error)) != 0;
    }

    public int getPrimaryError() {
        for (int e = 5; e >= 0; e--) {
            if (hasError(e)) {
                return e;
            }
        }
        return -1;
    }

    public BSslCertificate getCertificate() {
        return mCertificate;
    }

    public String getUrl() {
        return mUrl;
    }
}
