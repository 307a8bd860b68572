/*
 * Sends a byte payload as an HTTP POST to a fixed endpoint, with the record type appended to the
 * query. send posts an UploadRunnable to the calling thread's Looper. That runnable calls
 * executeTask, which starts this background task, and doInBackground goes through handleTask to
 * upload. Network and cast errors are logged or printed and then dropped, so callers never see a
 * failure.
 */
package com.baidu.browser.sailor.platform.monitor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.browser.core.async.AsyncTask;
import com.baidu.browser.core.util.BdLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadTask extends AsyncTask {

    protected UploadTask() {

    }

    /**
     * The type is appended directly after this base, so it must end with the query parameter that
     * takes the type.
     */
    private String getUploadUrl() {
        return "https://telemetry.example/kw?r_en=true&type=";
    }

    private void upload(final byte[] data, final String type) {
        String urlString = getUploadUrl();
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        urlString = urlString + type;
        HttpURLConnection httpURLConnection = null;
        OutputStream urlStreamOut = null;
        try {
            URL monitorClientUrl = new URL(urlString);
            httpURLConnection = (HttpURLConnection) monitorClientUrl.openConnection();
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
            urlStreamOut = httpURLConnection.getOutputStream();
            urlStreamOut.write(data);
            urlStreamOut.flush();
            // Reading the response code completes the request. Its value is only logged.
            int responseCode = httpURLConnection.getResponseCode();
            BdLog.d("BdSailorMonitorEngine", "upload response : " + responseCode);
        } catch (Exception e) {
            BdLog.d("BdSailorMonitorEngine", "upload error " + e);
        } finally {
            if (urlStreamOut != null) {
                try {
                    urlStreamOut.close();
                } catch (Exception e) {
                    BdLog.d("BdSailorMonitorEngine", "upload close error " + e);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * This must be called on a thread that has a Looper, because the Handler is built from
     * Looper.myLooper(). Null data is ignored.
     */
    public void send(byte[] data, String type) {
        if (data != null) {
            Handler handler = new Handler(Looper.myLooper());
            handler.post(new UploadRunnable(this, data, type));
        }
    }

    @SuppressLint("NewApi")
    public void executeTask(Object...params) {
        try {
            // Runs on SDK 10 and below use plain execute. Newer ones pass THREAD_POOL_EXECUTOR
            // explicitly.
            if (Build.VERSION.SDK_INT <= 10) {
                execute(params);
            } else {
                executeOnExecutor(THREAD_POOL_EXECUTOR, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 1 triggers an upload, and params must then hold the bytes and the type string. Any
     * other code does nothing, and the result is always null.
     */
    protected String handleTask(Object... params) {
        try {
            int type = (Integer) params[0];
            if (type == 1) {
                byte[] data = (byte[]) params[1];
                String key = (String) params[2];
                upload(data, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return handleTask(params);
    }
}
