/*
 * Makes one TLS connection to a fixed host on port 443 with CertValidityTrustManager installed and
 * reports how far certificate checking got. Failures are caught and collected in a text log, which
 * is sent as a statistics event only when key_https_log is enabled.
 */
package com.baidu.searchbox.net;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.ubc.UbcStatistics;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public class TlsProber {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    static final String TAG = DEBUG ? "TLSProber" : TlsProber.class.getSimpleName();

    /**
     * Returns the trust manager's status: 0 if the chain was never checked, such as when the
     * connection failed, 1 if a certificate was outside its validity period, and 2 if all passed,
     * even if the handshake later fails.
     */
    public static int probeTls() {
        int[] checkStatus = {0};
        StringBuilder errorLog = new StringBuilder();
        SSLSocket socket = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new CertValidityTrustManager(checkStatus, errorLog)}, null);
            socket = (SSLSocket) context.getSocketFactory().createSocket("tls-probe.example", 443);
            socket.getInetAddress();
            socket.startHandshake();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "ex ", e);
            }
            errorLog.append("exception: " + Log.getStackTraceString(e));
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "close ", e);
                    }
                }
            }
            // Runs in finally, so a report is made whether the probe succeeded or not.
            if (QuickConfig.getInstance().getBoolean("key_https_log", false)) {
                JSONObject logData = new JSONObject();
                try {
                    logData.put("type", "tlsprober");
                    logData.put("errmsg", errorLog.toString());
                    UbcStatistics.onEvent("94", logData.toString());
                } catch (Exception e) {
                }
            }
        }
        return checkStatus[0];
    }
}
