/*
 * Stand-in for the browser kernel's network library (com.baidu.browser.net), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One GET request of a {@link BdNet}. start() runs it on its own thread: the listener gets the
 * start, the response code, the body in chunks, and then either the completion or the error.
 * Headers set before the connection opens go with the request.
 */
public class BdNetTask {

    /**
     * System property that points every task at another host (for tests and local servers), e.g.
     * "http://127.0.0.1:8080": the url's scheme and host are replaced by it.
     */
    public static final String HOST_OVERRIDE_PROPERTY = "browser.net.host";

    private static final int CHUNK = 8192;

    private BdNet mNet;

    private String mUrl;

    private final Map<String, String> mHeaders = new HashMap<>();

    public void setNet(BdNet net) {
        mNet = net;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public synchronized void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    private synchronized Map<String, String> headers() {
        return new HashMap<>(mHeaders);
    }

    static String applyHostOverride(String url) {
        String host = System.getProperty(HOST_OVERRIDE_PROPERTY);
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return host + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        }, "BdNetTask").start();
    }

    private void runTask() {
        BdNetListener listener = mNet != null ? mNet.getEventListener() : null;
        if (listener == null) {
            return;
        }
        listener.onNetTaskStart(mNet, this);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(applyHostOverride(mUrl)).openConnection();
            for (Map.Entry<String, String> header : headers().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = conn.getResponseCode();
            listener.onNetResponseCode(mNet, this, code);
            listener.onNetReceiveHeaders(mNet, this);
            if (code < 200 || code >= 300) {
                listener.onNetDownloadError(mNet, this, BdNet.NetError.HTTP_ERROR, code);
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[CHUNK];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    listener.onNetReceiveData(mNet, this, buffer, read);
                }
            } finally {
                in.close();
            }
            listener.onNetTaskComplete(mNet, this);
            listener.onNetDownloadComplete(mNet);
        } catch (IOException | RuntimeException e) {
            listener.onNetDownloadError(mNet, this, BdNet.NetError.CONNECT_FAILED, -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
