package com.baidu.searchbox.downloads.ext;

import android.net.Uri;

/**
 * A snapshot of one download of the store, as DownloadTaskManager reports it: its URI, state,
 * sizes, speed and error status.
 */
public class DownloadInfo {
    private final Uri mUri;
    private final DownloadState mState;
    private final int mStatus;
    private final long mDownloadedBytes;
    private final long mTotalBytes;
    private final long mSpeed;
    private final String mPath;
    private final String mMimeType;
    /** When the store last changed the download; DownloadTaskManager measures the speed from it. */
    long time;

    DownloadInfo(Uri uri, DownloadState state, int status, long downloadedBytes, long totalBytes,
            long speed, String path, String mimeType) {
        mUri = uri;
        mState = state;
        mStatus = status;
        mDownloadedBytes = downloadedBytes;
        mTotalBytes = totalBytes;
        mSpeed = speed;
        mPath = path;
        mMimeType = mimeType;
    }

    /** The download's content URI, which DownloadTaskManager takes to act on it. */
    public Uri getUri() {
        return mUri;
    }

    public DownloadState getState() {
        return mState;
    }

    /** 0 while nothing went wrong; else the store's error status (4xx or 5xx). */
    public int getStatus() {
        return mStatus;
    }

    public long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    /** The file's size, or -1 while it is unknown. */
    public long getTotalBytes() {
        return mTotalBytes;
    }

    /** Bytes a second since the previous report of this download; 0 when not measured. */
    public long getSpeed() {
        return mSpeed;
    }

    String getPath() {
        return mPath;
    }

    String getMimeType() {
        return mMimeType;
    }

    @Override
    public String toString() {
        return "DownloadInfo{uri=" + mUri + ", state=" + mState + ", status=" + mStatus
                + ", bytes=" + mDownloadedBytes + "/" + mTotalBytes + ", speed=" + mSpeed + "}";
    }
}
