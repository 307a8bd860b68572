/*
 * Checks the server's certificate chain during a TLS handshake and reports the outcome through a
 * caller-supplied one-element status array and error log; only each certificate's validity dates
 * are examined, client checks do nothing, and no accepted issuers are advertised.
 */
package com.baidu.searchbox.net;

import android.util.Log;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class CertValidityTrustManager implements X509TrustManager {
    /**
     * Shared with the caller: slot 0 stays 0 if no chain was seen, is 1 while checking or after a
     * failed certificate, and becomes 2 once every certificate passed.
     */
    final int[] checkStatus;
    final StringBuilder errorLog;

    CertValidityTrustManager(int[] status, StringBuilder errLog) {
        this.checkStatus = status;
        this.errorLog = errLog;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateExpiredException, CertificateNotYetValidException {
        if (chain != null && chain.length > 0) {
            this.checkStatus[0] = 1;
            for (X509Certificate cert : chain) {
                try {
                    cert.checkValidity();
                } catch (Exception e) {
                    if (TlsProber.DEBUG) {
                        Log.e(TlsProber.TAG, "[checkServerTrusted] ex", e);
                    }
                    this.errorLog.append("checkValidity ex");
                    this.errorLog.append(Log.getStackTraceString(e));
                    throw e;
                }
            }
            this.checkStatus[0] = 2;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
