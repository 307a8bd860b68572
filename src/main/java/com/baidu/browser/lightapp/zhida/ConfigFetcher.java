/*
 * Performs a one-shot HTTP GET of a JSON document on a new background thread and hands the parsed
 * result to a listener. The static factory builds the fetcher and starts it right away, and start
 * hands a FetchTask to a new thread. That task asks the listener whether to fetch, calls
 * requestJson on the worker thread, and passes the object, or null on any failure, to onResponse.
 * The static threadCount counter is shared with FetchTask to count running fetch threads.
 */
package com.baidu.browser.lightapp.zhida;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.searchbox.common.util.ThreadUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.nettraffic.NetTrafficLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * FetchTask increments this when a worker begins and decrements it in a finally block, so it
     * holds the number of fetch threads running now; it is atomic because several workers may
     * update it at once.
     */
    static final AtomicInteger threadCount = new AtomicInteger(0);

    /**
     * Set by start, so later start calls on the same fetcher do not launch a second thread.
     */
    private boolean started;
    private Context mContext;
    private ProxyHttpClient mHttpClient;
    /*package*/ String mUrl;
    /*package*/ ResponseListener listener;

    /**
     * The fetch is started before returning, so the listener can be called on the worker thread
     * before the caller has stored the returned reference.
     */
    public static ConfigFetcher create(Context context, String url, ResponseListener listener) {
        ConfigFetcher fetcher = new ConfigFetcher(context, url, listener);
        fetcher.start();
        return fetcher;
    }

    private ConfigFetcher(Context context, String url, ResponseListener listener) {
        this.mUrl = url;
        this.listener = listener;
        this.mContext = context;
        // One client per fetcher; requestJson closes it when it finishes.
        mHttpClient = Utility.createHttpClient(mContext);
    }

    public static interface ResponseListener {

        boolean shouldFetch(String url);

        void onResponse(String url, JSONObject jsonObject);
    }

    /* package */JSONObject requestJson() {

        // This stays null unless the whole body is read and parsed, so every failure reaches the
        // listener as null.
        JSONObject jsonObject = null;

        String url = mUrl;

        if (LightAppConfig.DEBUG) {
            Log.i("XSEARCH", "http url: " + url);
        }

        HttpGet httpGet;
        try {
            // HttpGet rejects a malformed URL with IllegalArgumentException; that case returns
            // null before the client is used.
            httpGet = new HttpGet(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        // Asking for gzip means the body may arrive compressed; the Content-Encoding check below
        // decides whether to unwrap it.
        httpGet.setHeader("Accept-Encoding", "gzip");

        InputStream is = null;
        InputStream zipStream = null;
        ByteArrayOutputStream baos = null;
        Header header;
        HttpEntity entity;

        try {

            HttpResponse response = mHttpClient.executeSafely(httpGet);
            // Any status other than 200, including redirects and errors, or a missing response or
            // status line, is treated as no data.
            if (response == null
                    || response.getStatusLine() == null
                    || response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            entity = response.getEntity();

            if (entity == null) {
                return null;
            }

            // 记录流量
            NetTrafficLogger.getInstance(mContext).log("0406", 2, entity.getContentLength());
            header = entity.getContentEncoding();
            if (header != null) {
                String value = header.getValue();
                value = value.toLowerCase();
                // The header is lower-cased and searched for a substring, so "GZIP" or "x-gzip"
                // also trigger decompression.
                if (value.indexOf("gzip") != -1) {
                    zipStream = new GZIPInputStream(entity.getContent());
                }
            }

            is = (zipStream != null) ? zipStream : entity.getContent();

            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int readed;
            // Copies the body in 2048-byte chunks until read reports end of stream.
            while ((readed = is.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, readed);
            }
            byte[] bytes = baos.toByteArray();
            // The bytes are decoded with the platform default charset and must form a JSON object;
            // a top-level array or malformed text throws and is caught below.
            jsonObject = new JSONObject(new String(bytes));
        } catch (Exception e) {
            if (LightAppConfig.DEBUG) {
                Log.w("XSEARCH", "Get data fail!!", e);
            }
        } finally {
            Utility.closeSafely(is);
            // The finally block also runs on the early returns for a bad status or a missing
            // entity, so the client is closed on those paths too.
            if (mHttpClient != null) {
                mHttpClient.close();
            }
            Utility.closeSafely(baos);
        }

        return jsonObject;
    }

    public void start() {
        if (!started) {
            started = true;
            FetchTask task = new FetchTask(this);
            // The thread starts under this name; FetchTask then renames it to add its id and the
            // running count.
            ThreadUtils.runOnNewThread(task, "XsearchThread");
        }
    }

}
