/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One GET request whose steps are reported to a listener, which may stop it at each step. */
public class HttpUtils {

    /** Steps of a request; returning false from any stops it. */
    public interface OnNetListener {
        boolean onConnStart();

        boolean onResponseCode(int code);

        boolean onReceivedHeaders(Map<String, List<String>> headers);

        /** data[offset .. offset+length) has arrived. */
        boolean onReceivedData(byte[] data, int offset, int length);

        boolean onConnShutdown();
    }

    private final String mUrl;
    private final OnNetListener mListener;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private int mConnTimeOut = 10000;
    private int mReadTimeOut = 10000;

    public HttpUtils(Context context, String url, OnNetListener listener) {
        mUrl = url;
        mListener = listener;
    }

    public void setConnTimeOut(int ms) {
        mConnTimeOut = ms;
    }

    public void setReadTimeOut(int ms) {
        mReadTimeOut = ms;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** Runs the request; true when every step went through. */
    public boolean download() {
        HttpURLConnection conn = null;
        boolean ok = false;
        try {
            if (!mListener.onConnStart()) {
                return false;
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(mConnTimeOut);
            conn.setReadTimeout(mReadTimeOut);
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (!mListener.onResponseCode(conn.getResponseCode())
                    || !mListener.onReceivedHeaders(conn.getHeaderFields())) {
                return false;
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                ok = true;
                while ((n = in.read(buf)) > 0) {
                    if (!mListener.onReceivedData(buf, 0, n)) {
                        ok = false;
                        break;
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.dumpException(e);
            ok = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            ok = mListener.onConnShutdown() && ok;
        }
        return ok;
    }

    public static boolean isHeaderEqueal(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    public static boolean isRedirectCode(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    /** Frees shared connection state; each request here owns its own connection. */
    public static void release() {
    }
}
