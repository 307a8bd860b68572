package com.baidu.sumeru.sso;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the open platform for its current time, which goes into the sso_hash. The time is the
 * server's Date header in seconds; 0 means it could not be had, and the listener reports that.
 */
public class GetTimeStampTask extends AsyncTask<String, Void, Long> {

    private static final boolean DEBUG = false;

    private static final String TAG = "GetTimeStampTask";

    /** Called on the main thread with the server time, or 0 on failure. */
    public interface GetTimeStampListener {
        void onGetTimeStamp(long timestamp);
    }

    private final GetTimeStampListener listener;

    public GetTimeStampTask(GetTimeStampListener listener) {
        this.listener = listener;
    }

    @Override
    protected Long doInBackground(String... urls) {
        Request request = new Request.Builder().url(urls[0]).head().build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                Date date = response.headers().getDate("Date");
                return date == null ? 0L : date.getTime() / 1000;
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            if (DEBUG) {
                Log.w(TAG, "timestamp request failed", e);
            }
            return 0L;
        }
    }

    @Override
    protected void onPostExecute(Long timestamp) {
        listener.onGetTimeStamp(timestamp);
    }
}
