/*
 * Background loader that maps each episode id of one video (the "video_id" argument) to the
 * download status of its task. It reads every task from the download manager, collects download id
 * and status, asks VideoDownloadDBControl for the episode rows of those ids, and keeps the rows
 * whose vid matches. The last result is cached and redelivered on start. The download cursor stays
 * open and is watched by a ForceLoadContentObserver, so changes trigger a reload. That cursor is
 * closed when a newer one replaces it, or when the load is cancelled or reset.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;

public class DownloadStatusLoader extends AsyncTaskLoader<HashMap<String, Integer>> {
    /**
     * Taken from the constructor's Bundle; when null or empty, loadInBackground runs no query and
     * returns an empty map.
     */
    private String mVid;
    private final ForceLoadContentObserver mObserver;
    private HashMap<String, Integer> cachedData;
    /**
     * Cursor from the most recent background query; volatile because it is written on the worker
     * thread and read in deliverResult and closeCursors.
     */
    private volatile Cursor cursor;
    /**
     * Cursor behind the last delivered result, kept so it can be closed once a newer cursor
     * arrives.
     */
    private Cursor lastCursor;

    public DownloadStatusLoader(Context ctx, Bundle args) {
        super(ctx);
        if (args != null) {
            mVid = args.getString("video_id");
        }
        mObserver = new ForceLoadContentObserver();
    }

    @Override
    public HashMap<String, Integer> loadInBackground() {
        // Download id to status, filled from the download cursor and then looked up for each
        // matching episode.
        LongSparseArray<Integer> mStatus = new LongSparseArray<Integer>();
        HashMap<String, Integer> idStatusMap = new HashMap<String, Integer>();
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("VDownloadDataLoader", "this is my loader");
        }
        if (!TextUtils.isEmpty(mVid)) {
            DownloadManager.DownloadQuery cleanedQuery = new DownloadManager.DownloadQuery();
            DownloadManager dm = new DownloadManager(getContext().getContentResolver(),
                    getContext().getPackageName());
            // Also published to this.cursor and left open here, because the observer registered on
            // it must keep reporting changes; deliverResult and closeCursors close it later.
            Cursor cursor = dm.query(cleanedQuery);
            this.cursor = cursor;
            if (cursor != null) {
                cursor.registerContentObserver(mObserver);
                // 根据对照表查询
                if (cursor.getCount() != 0) {
                    int i = 0;
                    long[] ids = new long[cursor.getCount()];
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long downloadId = cursor.getLong(cursor
                                .getColumnIndexOrThrow("_id"));
                        int eStaus = cursor
                                .getInt(cursor
                                        .getColumnIndexOrThrow("status"));
                        mStatus.put(downloadId, eStaus);
                        ids[i] = downloadId;
                        i++;
                        cursor.moveToNext();
                    }
                    // 通过downloadId
                    // 查询matchCursor得到剧集id及其downloadId的map
                    VideoDownloadDBControl videoControl = VideoDownloadDBControl.getInstance(
                            getContext());
                    // Episode rows for every collected download id; rows belonging to other videos
                    // are filtered out below by comparing vid.
                    Cursor matchCursor = videoControl.queryEpisodesByDownloadIds(ids);
                    // 再次遍历matchCursor
                    matchCursor.moveToFirst();

                    while (!matchCursor.isAfterLast()) {
                        // 比较vid看是否属于当前剧的情况
                        String vid = matchCursor.getString(matchCursor
                                .getColumnIndexOrThrow(VideoDownloadDBControl.VideoEpisodeDownloadTable.vid.name()));

                        if (TextUtils.equals(vid, mVid)) {
                            String episodeId = matchCursor.getString(matchCursor
                                    .getColumnIndexOrThrow(VideoDownloadDBControl.VideoEpisodeDownloadTable.episode_id
                                            .name()));
                            long downloadId = matchCursor
                                    .getLong(matchCursor
                                            .getColumnIndexOrThrow(VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id
                                                    .name()));
                            // If this download id was not read from the download cursor, get
                            // returns null and null is stored as the status.
                            Integer status = mStatus.get(downloadId);

                            // An episode id seen on two rows keeps the status of the later row.
                            idStatusMap.put(episodeId, status);
                        }
                        matchCursor.moveToNext();
                    }
                    Utility.closeSafely(matchCursor);
                }
            }
        }
        return idStatusMap;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // The cached map is handed over at once, so a restarted consumer has data before any
        // reload finishes.
        if (cachedData != null) {
            deliverResult(cachedData);
        }
        // Reloads only if the observer flagged a change while stopped, or if nothing has been
        // loaded yet.
        if (takeContentChanged() || cachedData == null) {
            forceLoad();
        }
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("VDownloadDataLoader", "loader :forceload");
        }
    }

    @Override
    public void deliverResult(HashMap<String, Integer> data) {
        if (isReset()) { // 如果已被重置，则关闭cursor
            closeCursors();
            return;
        }
        cachedData = data;
        // Only an older cursor that a newer query has replaced is closed; the current one stays
        // open because its observer watches for changes.
        if (lastCursor != null) {
            if ((lastCursor != cursor) && (!lastCursor.isClosed())) {
                lastCursor.close();
            }
        }
        lastCursor = cursor;
        // Data that arrives while stopped is cached and delivered on the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    private void closeCursors() {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("VDownloadDataLoader", "closeCursor");
        }
        // Nulling both fields afterwards means the next deliverResult has no previous cursor to
        // close.
        Utility.closeSafely(cursor);
        Utility.closeSafely(lastCursor);
        cursor = null;
        lastCursor = null;
    }

    @Override
    protected void onStopLoading() { // 停止加载
        cancelLoad(); // 取消加载
    }

    @Override
    public void onCanceled(HashMap<String, Integer> data) {
        closeCursors();
    }

    @Override
    protected void onReset() { // 完全重置Loader， 会释放查询到的资源
        // Any pending load is cancelled first, then both cursors are released.
        super.onReset();
        onStopLoading();
        closeCursors();
    }

}
