package com.baidu.searchbox.downloads.ext;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.Downloads;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download service of the app's features (feed templates and ads, music, kernel plug-ins):
 * starts downloads in the app's download store and acts on them by their content URI, and tells
 * registered listeners, on the main thread, each time a download changes.
 */
public final class DownloadTaskManager {
    private static volatile DownloadTaskManager sInstance;

    private final Context mContext;
    private final String mPackageName;
    private final DownloadManager mDownloadManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The store observer of each registered listener, per download URI. */
    private final Map<String, ContentObserver> mObservers = new HashMap<String, ContentObserver>();

    private DownloadTaskManager(Context context, String packageName) {
        mContext = context.getApplicationContext();
        mPackageName = packageName;
        mDownloadManager = new DownloadManager(mContext.getContentResolver(), packageName);
    }

    public static DownloadTaskManager getInstance(Context context, String packageName) {
        if (sInstance == null) {
            synchronized (DownloadTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskManager(context, packageName);
                }
            }
        }
        return sInstance;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /** Starts a download into the directory (the app's download directory when null). */
    public Uri startDownload(String url, String dir, String fileName) {
        return startDownload(url, dir, fileName, null, true, false, false, false);
    }

    /**
     * Starts a download; visible tells whether it shows in the download screens. The other flags
     * are the caller's notification and network wishes, which this store does not distinguish.
     */
    public Uri startDownload(String url, String dir, String fileName, boolean visible,
            boolean notify, boolean wifiOnly, boolean hidden) {
        return startDownload(url, dir, fileName, null, visible, notify, wifiOnly, hidden);
    }

    /**
     * Starts a download whose end is also sent to notificationClass, a receiver of this app that
     * gets the download's URI as the data of the broadcast. Returns the download's URI, or null.
     */
    public Uri startDownload(String url, String dir, String fileName, String notificationClass,
            boolean visible, boolean notify, boolean wifiOnly, boolean hidden) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_URI, url);
        if (!TextUtils.isEmpty(fileName)) {
            values.put(Downloads.COLUMN_FILE_NAME_HINT, fileName);
            values.put(Downloads.COLUMN_TITLE, fileName);
            if (!TextUtils.isEmpty(dir)) {
                new File(dir).mkdirs();
                values.put(Downloads.COLUMN_DATA, new File(dir, fileName).getAbsolutePath());
            }
        }
        values.put(Downloads.COLUMN_VISIBLE, visible && !hidden ? 1 : 0);
        if (!TextUtils.isEmpty(notificationClass)) {
            values.put(Downloads.COLUMN_NOTIFICATION_CLASS, notificationClass);
        }
        return mContext.getContentResolver().insert(Downloads.Content.CONTENT_URI, values);
    }

    /** Starts a visible download of the address, for the developer tools. */
    public Uri addDownload(String url) {
        return startDownload(url, null, null);
    }

    /** The id of the newest download of the address, or -1. */
    public long queryDownloadId(String url) {
        Cursor cursor = mContext.getContentResolver().query(Downloads.Content.CONTENT_URI,
                new String[]{Downloads.COLUMN_ID}, Downloads.COLUMN_URI + " = ? AND " + Downloads.COLUMN_DELETED + " = 0",
                new String[]{url == null ? "" : url}, Downloads.COLUMN_ID + " DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** The newest download of the address, or null when there is none. */
    public DownloadInfo findByUrl(String url) {
        long id = queryDownloadId(url);
        return id < 0 ? null : getDownloadInfo(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id));
    }

    /** The download's state; NOT_START for a null URI or one that the store does not hold. */
    public DownloadInfo getDownloadInfo(Uri uri) {
        return read(uri, null);
    }

    private DownloadInfo read(Uri uri, DownloadInfo previous) {
        Cursor cursor = uri == null ? null : mContext.getContentResolver().query(uri, null,
                Downloads.COLUMN_DELETED + " = 0", null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return new DownloadInfo(uri, DownloadState.NOT_START, 0, 0, -1, 0, null, null);
            }
            int status = cursor.getInt(cursor.getColumnIndex(Downloads.COLUMN_STATUS));
            long bytes = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_CURRENT_BYTES));
            long total = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_TOTAL_BYTES));
            long time = cursor.getLong(cursor.getColumnIndex(Downloads.COLUMN_LAST_MODIFICATION));
            DownloadState state;
            if (Downloads.isStatusSuccess(status)) {
                state = DownloadState.DOWNLOADED;
            } else if (Downloads.isStatusError(status)) {
                state = DownloadState.DOWNLOAD_FAILED;
            } else if (status == Downloads.STATUS_PAUSED_BY_APP || status == Downloads.STATUS_WAITING_FOR_NETWORK) {
                state = DownloadState.DOWNLOAD_PAUSED;
            } else {
                state = DownloadState.DOWNLOADING;
            }
            long speed = 0;
            if (previous != null && previous.time < time && bytes > previous.getDownloadedBytes()) {
                speed = (bytes - previous.getDownloadedBytes()) * 1000 / (time - previous.time);
            }
            DownloadInfo info = new DownloadInfo(uri, state, Downloads.isStatusError(status) ? status : 0,
                    bytes, total, speed, cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_DATA)),
                    cursor.getString(cursor.getColumnIndex(Downloads.COLUMN_MIME_TYPE)));
            info.time = time;
            return info;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void pauseDownload(Uri uri) {
        if (uri != null) {
            mDownloadManager.pauseDownload(ContentUris.parseId(uri));
        }
    }

    public void resumeDownload(Uri uri) {
        if (uri != null) {
            mDownloadManager.resumeDownload(ContentUris.parseId(uri));
        }
    }

    /** Makes a failed or stopped download ready to go on: its error is cleared and it may run. */
    public void prepareDownload(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.putNull(Downloads.COLUMN_ERROR_MSG);
        values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
        values.put(Downloads.COLUMN_DELETED, 0);
        context.getContentResolver().update(uri, values, null, null);
        // A failed download waits to run again; a finished one keeps its status.
        ContentValues status = new ContentValues();
        status.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        context.getContentResolver().update(uri, status,
                Downloads.COLUMN_STATUS + " >= 400 AND " + Downloads.COLUMN_STATUS + " < 600", null);
    }

    /** Stops the download and removes it with its partial file. */
    public void cancelDownload(Uri uri) {
        if (uri != null) {
            mDownloadManager.remove(ContentUris.parseId(uri));
        }
    }

    /** Removes the download and its file. */
    public void deleteTask(Uri uri) {
        cancelDownload(uri);
    }

    /** Opens the finished download's file with the app that the system picks for its type. */
    public void openFile(Context context, Uri uri) {
        DownloadInfo info = getDownloadInfo(uri);
        if (info.getPath() == null) {
            return;
        }
        File file = new File(info.getPath());
        String mimeType = info.getMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = DownloadFileUtils.guessMimeTypeFromExtension(DownloadFileUtils.getFileSuffix(file.getName()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens this type; the file stays in the download screens
        }
    }

    /**
     * Tells the listener, on the main thread, the download's state each time it changes, until
     * unregisterDownloadListener.
     */
    public void registerListener(Context context, final Uri uri, final DownloadListener listener) {
        if (uri == null || listener == null) {
            return;
        }
        ContentObserver observer = new ContentObserver(mHandler) {
            private DownloadInfo mLast;

            @Override
            public void onChange(boolean selfChange) {
                mLast = read(uri, mLast);
                listener.onDownloadUpdate(mLast);
            }
        };
        synchronized (mObservers) {
            ContentObserver old = mObservers.put(key(uri, listener), observer);
            if (old != null) {
                mContext.getContentResolver().unregisterContentObserver(old);
            }
        }
        mContext.getContentResolver().registerContentObserver(Downloads.Content.CONTENT_URI, true, observer);
    }

    public void unregisterDownloadListener(Context context, Uri uri, DownloadListener listener) {
        ContentObserver observer;
        synchronized (mObservers) {
            observer = mObservers.remove(key(uri, listener));
        }
        if (observer != null) {
            mContext.getContentResolver().unregisterContentObserver(observer);
        }
    }

    private static String key(Uri uri, DownloadListener listener) {
        return uri + "#" + System.identityHashCode(listener);
    }
}
