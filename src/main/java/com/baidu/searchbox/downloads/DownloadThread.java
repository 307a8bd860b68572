package com.baidu.searchbox.downloads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers one download of the store over HTTP into its local file, continuing a partial file
 * with a Range request. Progress goes into the row about twice a second; the thread stops when the
 * row is paused or deleted. When the file is complete it announces it with the broadcast
 * com.baidu.searchbox.download.COMPLETE (and APP_COMPLETE for an APK), and tells the download's
 * notification class, if it has one.
 */
class DownloadThread implements Runnable {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "DownloadThread";
    private static final long PROGRESS_INTERVAL_MS = 500;
    /** Sent to a download's notification class, with the download's URI as data, when it is complete. */
    static final String ACTION_DOWNLOAD_COMPLETED = "com.baidu.searchbox.download.DOWNLOAD_COMPLETED";

    private final DownloadService mService;
    private final Context mContext;
    private final long mId;
    private final Uri mUri;

    DownloadThread(DownloadService service, long id) {
        mService = service;
        mContext = service.getApplicationContext();
        mId = id;
        mUri = ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id);
    }

    @Override
    public void run() {
        try {
            transfer();
        } finally {
            mService.onThreadFinished(mId);
        }
    }

    private void transfer() {
        String url;
        String hint;
        String path;
        String mimeType;
        String userAgent;
        String referer;
        String cookie;
        String headers;
        String title;
        String notificationClass;
        Cursor cursor = mContext.getContentResolver().query(mUri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            url = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_URI));
            hint = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_FILE_NAME_HINT));
            path = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_DATA));
            mimeType = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_MIME_TYPE));
            userAgent = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_USER_AGENT));
            referer = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_REFERER));
            cookie = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_COOKIE_DATA));
            headers = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_HEADERS));
            title = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_TITLE));
            notificationClass = cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_NOTIFICATION_CLASS));
        } finally {
            cursor.close();
        }

        File file = TextUtils.isEmpty(path)
                ? DownloadUtils.createTargetFile(mContext, url, hint, mimeType) : new File(path);
        file.getParentFile().mkdirs();
        ContentValues started = new ContentValues();
        started.put(Downloads.COLUMN_STATUS, Downloads.STATUS_RUNNING);
        started.put(Downloads.COLUMN_DATA, file.getAbsolutePath());
        started.putNull(Downloads.COLUMN_ERROR_MSG);
        if (TextUtils.isEmpty(title)) {
            started.put(Downloads.COLUMN_TITLE, file.getName());
        }
        update(started);

        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        long done = file.exists() ? file.length() : 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(referer)) {
                connection.setRequestProperty("Referer", referer);
            }
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(headers)) {
                for (String header : headers.split("\n")) {
                    int colon = header.indexOf(": ");
                    connection.setRequestProperty(header.substring(0, colon), header.substring(colon + 2));
                }
            }
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                finish(Downloads.STATUS_HTTP_ERROR, "HTTP " + code);
                return;
            }
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : done + length;
            ContentValues sizes = new ContentValues();
            sizes.put(Downloads.COLUMN_TOTAL_BYTES, total);
            if (TextUtils.isEmpty(mimeType) && connection.getContentType() != null) {
                sizes.put(Downloads.COLUMN_MIME_TYPE, connection.getContentType().split(";")[0].trim());
            }
            update(sizes);
            if (total > 0 && DownloadUtils.getAvailableBytes(file.getParentFile()) < total - done) {
                finish(Downloads.STATUS_INSUFFICIENT_SPACE_ERROR, "insufficient space");
                return;
            }

            in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            long lastReport = System.currentTimeMillis();
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    if (!reportProgress(done)) {
                        return; // paused or deleted: the row already says so
                    }
                }
            }
            out.flush();
            ContentValues progress = new ContentValues();
            progress.put(Downloads.COLUMN_CURRENT_BYTES, done);
            progress.put(Downloads.COLUMN_TOTAL_BYTES, done);
            update(progress);
            finish(Downloads.STATUS_SUCCESS, null);
            announce(file, notificationClass);
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "download " + mId + " failed", e);
            }
            ContentValues progress = new ContentValues();
            progress.put(Downloads.COLUMN_CURRENT_BYTES, done);
            update(progress);
            finish(Downloads.STATUS_HTTP_DATA_ERROR, e.toString());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes the progress and tells whether the transfer may go on: false when the row was
     * paused or deleted meanwhile.
     */
    private boolean reportProgress(long done) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_CURRENT_BYTES, done);
        update(values);
        Cursor cursor = mContext.getContentResolver().query(mUri,
                new String[]{Downloads.COLUMN_CONTROL, Downloads.COLUMN_DELETED}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst() || cursor.getInt(1) == 1) {
                return false;
            }
            if (cursor.getInt(0) == Downloads.CONTROL_PAUSED) {
                ContentValues paused = new ContentValues();
                paused.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
                update(paused);
                return false;
            }
            return true;
        } finally {
            cursor.close();
        }
    }

    private void finish(int status, String errorMsg) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, status);
        values.put(Downloads.COLUMN_ERROR_MSG, errorMsg);
        update(values);
    }

    /** Tells the download tips, and the app screens for an APK, that the file is complete. */
    private void announce(File file, String notificationClass) {
        String name = file.getName();
        String mimeType = DownloadFileUtils.guessMimeTypeFromExtension(DownloadFileUtils.getFileSuffix(name));
        int category = DownloadFileUtils.getCategory(DownloadFileUtils.getFileSuffix(name), mimeType);
        Intent complete = new Intent("com.baidu.searchbox.download.COMPLETE");
        complete.setPackage(mContext.getPackageName());
        complete.putExtra("category_key", category);
        complete.putExtra("downloadid_key", mId);
        complete.putExtra("filename_key", name);
        // The finished download gets its row in the download bookkeeping, new (is_read 1) until
        // it is marked read; a novel's download has its own row already.
        SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(mContext);
        Cursor row = control.queryDownloadById(mId);
        if (row != null && !row.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name(), mId);
            control.insertDownload(values);
        }
        Utility.closeSafely(row);
        mContext.sendBroadcast(complete);
        control.getTaskManager().notifyChanged(complete);
        if (!TextUtils.isEmpty(notificationClass)) {
            Intent done = new Intent(ACTION_DOWNLOAD_COMPLETED, mUri);
            done.setClassName(mContext.getPackageName(), notificationClass);
            mContext.sendBroadcast(done);
        }
        if (name.toLowerCase().endsWith(".apk")) {
            Intent app = new Intent("com.baidu.searchbox.download.APP_COMPLETE",
                    Uri.parse("downloadid:" + mId));
            app.setPackage(mContext.getPackageName());
            app.putExtra("download_id", mId);
            mContext.sendBroadcast(app);
        }
    }

    private void update(ContentValues values) {
        values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        mContext.getContentResolver().update(mUri, values, null, null);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
