/*
 * Downloads feed landing-page images over HTTP into a disk cache and records the outcome in a
 * LoadReport. load runs a LoadTask on the shared thread pool. Its background step marks the URL as
 * pending in pendingUrls, publishes a PathStatus with state 0, then has loadImage send a GET with
 * the app User-Agent through fetchFromNetwork. On a 200 response the body stream goes to a
 * StreamProcessor, here LandingImageStreamHandler, which copies it via saveTempFile into a
 * temporary file and then into the cache. Failures become result types and error subcodes in the
 * report, which reportResult serializes and sends as a statistics event.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.cache.DiskCacheManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.PathStatus;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLandingImageLoader {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    /**
     * Shared by every loader thread and by LandingImageStreamHandler, hence the synchronized
     * wrapper. The shown code writes 0 while a download is in progress and 1 once the image is
     * cached. Entries are removed when saving fails and when the task finishes.
     */
    public static Map<String, Integer> pendingUrls = Collections.synchronizedMap(new HashMap<String, Integer>());

    public interface ImageLoadCallback {
        void onLoadFinished(String imageUrl, String tag, LoadReport report);
    }

    /**
     * Runs on THREAD_POOL_EXECUTOR so several images can download in parallel rather than queuing
     * one after another. The callback runs on the main thread from onPostExecute.
     */
    public static void load(Context context, String tag, String url, ImageLoadCallback callback, LoadReport report) {
        new LoadTask(context, tag, callback, report)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * The "_landing" suffix is passed as from, and LandingImageStreamHandler appends it to the URL
     * to form the cache key, so url "img" is cached under "img_landing".
     */
    public static void loadLanding(Context context, String url, LoadReport report) {
        loadImage(context, url, report, "_landing");
    }

    public static class LoadTask extends AsyncTask<String, Void, String> {
        private Context mContext;
        private ImageLoadCallback callback;
        private String tag;
        private LoadReport report;

        /**
         * Keeps the application context instead of the one passed in, so the running task does not
         * hold a shorter-lived context. With a null context, mContext stays null and is passed on
         * as null.
         */
        public LoadTask(Context context, String tag, ImageLoadCallback callback, LoadReport report) {
            super();
            if (context != null) {
                mContext = context.getApplicationContext();
            }
            this.tag = tag;
            this.callback = callback;
            this.report = report;
        }

        @Override
        protected String doInBackground(String... url) {
            return loadUrl(url);
        }

        /**
         * Only the first argument is used. An empty URL returns null without touching pendingUrls,
         * so onPostExecute removes null (no entry) and hands the callback a null image URL. Any
         * other URL is returned whether or not the download succeeded.
         */
        protected String loadUrl(String... url) {
            if (TextUtils.isEmpty(url[0])) {
                return null;
            }
            pendingUrls.put(url[0], 0);
            RxBus.release(new PathStatus(url[0], 0));
            FeedLandingImageLoader.loadLanding(mContext, url[0], report);
            return url[0];
        }

        @Override
        protected void onPostExecute(String result) {
            // Removes the entry even after LandingImageStreamHandler set it to 1, so once the
            // callback runs the URL is no longer in pendingUrls.
            pendingUrls.remove(result);
            if (callback != null) {
                callback.onLoadFinished(result, tag, report);
            }
        }
    }

    /**
     * The boolean from fetchFromNetwork is dropped; callers learn the outcome only through report.
     */
    public static void loadImage(Context context, String url, LoadReport report, String from) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", UrlProcessor.getInstance(context).getUserAgent());
        fetchFromNetwork(context, url, headers, new LandingImageStreamHandler(context, url, report, from), report, from);
    }


    /**
     * Returns true only when a 200 response carried an entity with a stream and the processor
     * reported success. Result types set here are "1" for no network, "2" for a connect or socket
     * timeout, and "4" for a non-200 status or any other throwable; "3" for storage failures comes
     * from saveTempFile and the stream handler.
     */
    private static boolean fetchFromNetwork(Context context, String url,
                                            Map<String, String> headers, FeedLandingImageLoader.StreamProcessor processor, LoadReport report, String from) {
        if (processor == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (report != null) {
            report.from = from;
            report.imageUrl = url;
        }
        // Without a report the request is still attempted
        if (!NetworkUtils.isNetworkConnected(context) && report != null) {
            report.resultType = "1";
            report.errmsg = "network is Not connect";
            return false;
        }

        long start = System.currentTimeMillis();
        boolean fetchSuccess = false;
        // A new client is made for each call and shut down in the outer finally, so no connection
        // state carries over between downloads.
        DelegatingHttpClient client = Utility.createHttpClient(context);
        try {
            HttpGet get = null;
            try {
                get = new HttpGet(url);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        get.setHeader(entry.getKey(), entry.getValue());
                    }
                }

                HttpResponse response = client.executeSafely(get);
                int code = response.getStatusLine().getStatusCode();
                if (code == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream input = null;
                        try {
                            input = Utility.getSuitableInputStream(entity);
                            long requestTime = System.currentTimeMillis();
                            if (DEBUG) {
                                Log.e("FeedLandingImageUtils",
                                        "fetch image from network, time = " + (requestTime - start) +
                                                " ms,    length = " + entity.getContentLength()
                                                + "         url = " + url);
                            }

                            if (input != null) {
                                long processImageStart = System.currentTimeMillis();
                                fetchSuccess = processor.processStream(input);
                                long processImageEnd = System.currentTimeMillis();
                                if (DEBUG) {
                                    Log.e("FeedLandingImageUtils",
                                            "fetch image from network, processStream time = " + (processImageEnd - processImageStart) + " ms");
                                }
                            }
                        } finally {
                            Utility.closeSafely(input);
                            // Consumed after the stream is closed, so the connection is released
                            // even if processStream threw.
                            entity.consumeContent();
                        }
                    }
                } else {
                    if (DEBUG) {
                        Log.e("FeedLandingImageUtils",
                                "Error " + code + " while retrieving bitmap from " + url);
                    }
                    if (report != null) {
                        report.resultType = "4";
                        report.statusCode = code;
                        // For a non-200 response the status and headers are kept, and errorType is
                        // left as it was.
                        report.responseHeaders = headersToJson(response.getAllHeaders());
                    }
                }
            } catch (Throwable e) {
                // Aborting drops the connection before the client is shut down below. Catching
                // Throwable also traps an OutOfMemoryError raised while the body is copied.
                if (get != null) {
                    get.abort();
                }
                if (report != null) {
                    report.resultType = "4";
                    // Timeouts are tested before IOException because both timeout classes are
                    // IOException subclasses. A timeout sets type "2" and leaves errorType
                    // unchanged; every other case keeps type "4" with a subcode from "4_1" to
                    // "4_4".
                    if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                        report.resultType = "2";
                    } else if (e instanceof java.lang.IllegalStateException) {
                        report.errorType = "4_3";
                    } else if (e instanceof java.lang.OutOfMemoryError) {
                        report.errorType = "4_2";
                    } else if (e instanceof java.io.IOException) {
                        report.errorType = "4_1";
                    } else {
                        report.errorType = "4_4";
                    }
                    report.errmsg = e.getMessage();
                    report.stackTrace = Log.getStackTraceString(e);
                }

                if (DEBUG) {
                    e.printStackTrace();
                }

            }
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
                client.close();
            }
        }
        return fetchSuccess;
    }

    /**
     * Returns null for a null or empty array, and toJson's putOpt then leaves the header key out.
     * putOpt skips any header whose name or value is null, and with duplicate names the last value
     * wins.
     */
    private static JSONObject headersToJson(Header[] allHeaders) {
        JSONObject header = null;
        if (allHeaders != null && allHeaders.length > 0) {
            header = new JSONObject();
            for (int i = 0; i < allHeaders.length; i++) {
                Header item = allHeaders[i];
                try {
                    header.putOpt(item.getName(), item.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return header;
    }

    /**
     * Copies the stream to a file named from the URL's MD5 key plus "_temp_" and the current
     * thread id, so two threads loading the same URL write separate files. Returns the file only
     * when at least one byte was written; otherwise it deletes the file and returns null. Both
     * streams are closed here, including the caller's input.
     */
    static File saveTempFile(Context context, String url, InputStream inputStream, LoadReport report, String from) {
        if (TextUtils.isEmpty(url) || inputStream == null) {
            return null;
        }
        long start = Thread.currentThread().getId();
        File path = new File(DiskCacheManager.getLandingPath(context));
        if (!path.exists()) {
            // mkdirs runs while holding the monitor of the FeedDetailCommonJavaScriptInterface
            // class object.
            synchronized (FeedDetailCommonJavaScriptInterface.class) {
                path.mkdirs();
            }
        }
        File tempfile = new File(path, DiskCacheManager.toMd5Key(url) + "_temp_" + String.valueOf(start));
        FileOutputStream outputStream = null;
        boolean found = false;
        long saveBytes = 0;
        try {
            outputStream = new FileOutputStream(tempfile);
            final byte[] bufferSave = new byte[16 * 1024];
            int len;
            // read returns -1 at end of stream, and the loop also stops on a zero-length read.
            // Each chunk adds to saveBytes, which decides below whether the file is kept.
            while ((len = inputStream.read(bufferSave)) > 0) {
                outputStream.write(bufferSave, 0, len);
                saveBytes += len;
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            // If the temp file cannot be opened, the URL leaves pendingUrls and a PathStatus with
            // state 2 is published. saveBytes stays 0, so null is returned.
            pendingUrls.remove(url);
            RxBus.release(new PathStatus(url, 2));
            e.printStackTrace();
            if (report != null) {
                report.from = from;
                report.resultType = "3";
                report.errmsg = "copy temp file stream FileNotFoundException";
                report.stackTrace = Log.getStackTraceString(e);
            }
        } catch (IOException e1) {
            if (report != null) {
                report.from = from;
                report.resultType = "3";
                report.errmsg = "copy temp file stream IOException";
                report.stackTrace = Log.getStackTraceString(e1);
            }
            if (DEBUG) {
                e1.printStackTrace();
            }
            // Reset so that a partly written file is deleted below rather than returned as
            // complete.
            saveBytes = 0;
        } finally {
            Utility.closeSafely(inputStream);
            Utility.closeSafely(outputStream);
        }

        if (saveBytes > 0) {
            found = true;
        } else {
            tempfile.delete();
        }
        return found ? tempfile : null;
    }

    public interface StreamProcessor {
        boolean processStream(InputStream input);
    }

    /**
     * 落地页图片分析
     */
    public static final class LoadReport {
        /**
         * Strings start empty and statusCode starts at -1, so fields a load never set still
         * serialize with these defaults. responseHeaders starts null and is then left out of the
         * JSON.
         */
        public String imageUrl = "";
        public String resultType = "";
        public String errorType = "";
        public String errmsg = "";
        public String stackTrace = "";
        public JSONObject responseHeaders = null;
        public int statusCode = -1;
        public String from = "";

        /**
         * 落地页图片分析转json
         */
        public static String toJson(LoadReport report) {
            String result = "";
            JSONObject value = new JSONObject();
            try {
                value.putOpt("type", report.resultType);
                value.putOpt("value", report.errorType);
                value.putOpt("imageurl", report.imageUrl);
                value.putOpt("statuscode", report.statusCode);
                value.putOpt("errmsg", report.errmsg);
                value.putOpt("header", report.responseHeaders);
                value.putOpt("stack", report.stackTrace);
                value.putOpt("from", report.from);
                result = value.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the report's JSON under event id "350"; a null report sends nothing.
     */
    public static void reportResult(LoadReport report) {
        if (report != null) {
            UbcStatistics.onEvent("350", LoadReport.toJson(report));
        }
    }
}
