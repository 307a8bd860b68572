/*
 * Background loader that turns the download table into display entries. It queries video
 * downloads, splits finished rows from in-progress ones, and groups the finished ones by video id
 * using the episode and video tables. The result wraps the groups first and the in-progress items
 * after them, as EpisodeSourceHolder objects. Each loaded cursor is registered with a
 * ForceLoadContentObserver so a change triggers a reload, and it stays open until a newer delivery
 * replaces it or the loader is reset or cancelled. deliverData caches the list, so onStartLoading
 * can hand it back without querying again.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.downloads.DownloadManager.DownloadQuery;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.download.VideoDownloadItem.DownloadRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DownloadedVideoLoader extends AsyncTaskLoader<List<EpisodeSourceHolder>> {

    /**
     * Written by the background load and closed from main-thread callbacks, hence volatile; it
     * becomes mPreviousCursor on delivery.
     */
    protected volatile Cursor mCurrentCursor;
    /**
     * Cursor behind the data last delivered; it stays open until a different cursor is delivered
     * after it.
     */
    protected Cursor mPreviousCursor;
    /**
     * Last delivered list, replayed by onStartLoading.
     */
    protected List<EpisodeSourceHolder> mLoadedData;
    protected final Loader<List<EpisodeSourceHolder>>.ForceLoadContentObserver mObserver
            = new Loader.ForceLoadContentObserver();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public DownloadedVideoLoader(Context context) {
        super(context);
    }

    /**
     * Filters by status 8 and adds a selection for video MIME types plus one other listed type. A
     * RuntimeException from the query is rethrown in debug builds; otherwise it becomes a null
     * cursor, which buildDownloadList treats as no data.
     */
    protected Cursor queryVideoCursor() {
        DownloadQuery query = new DownloadQuery();
        DownloadManager downloadManager = new DownloadManager(getContext().getContentResolver(),
                getContext().getPackageName());
        query.setStatusFilter(8);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query
                    .appendSelection(" AND (mimetype LIKE '%video/%' OR mimetype = 'application/vnd.rn-realmedia')"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (DEBUG) {
                throw e;
            }
        }
        return cursor;
    }

    /**
     * Returns null when the query fails, finds no rows, or lacks the _id or status column.
     * Otherwise it returns the groups of finished downloads, sorted by getDownloadId, followed by
     * in-progress items in cursor order.
     */
    public List<EpisodeSourceHolder> buildDownloadList() {
        List<EpisodeSourceHolder> list = null;
        Cursor cursor = queryVideoCursor();
        // Stored before anything else, so deliverData or closeCursors can close it even when this
        // method returns null.
        mCurrentCursor = cursor;
        if (cursor != null && !cursor.isClosed()) {
            int count = cursor.getCount();
            // A change notification on this cursor makes the loader reload if it is started, or
            // marks the content as changed for onStartLoading if it is stopped.
            cursor.registerContentObserver(mObserver);
            if (count == 0) {
                list = null;
            } else {
                LongSparseArray<DownloadRecord> downloadRecords = new LongSparseArray<DownloadRecord>();
                int idIndex = cursor.getColumnIndex("_id");
                int statusIndex = cursor.getColumnIndex("status");
                if (idIndex < 0 || statusIndex < 0) {
                    list = null;
                } else {
                    list = new LinkedList<EpisodeSourceHolder>();
                    List<DownloadingVideoItem> downloadingVideoItemList = new LinkedList<DownloadingVideoItem>();
                    // Every row adds its id here, finished or not, so the episode query below also
                    // finds thumbnails for in-progress downloads.
                    long[] downloadIds = new long[count];
                    // ids of completed downloads not yet matched to an episode record
                    HashSet<Long> idsSet = new HashSet<Long>();

                    if (!cursor.isClosed() && cursor.moveToFirst()) {
                        int i = 0;
                        for(;;) {
                            int status = cursor.getInt(statusIndex);
                            // Status 8 rows become DownloadRecords keyed by id; all other rows
                            // become DownloadingVideoItems.
                            if (status == 8) {
                                DownloadRecord record = DownloadRecord
                                        .fromCursor(cursor);
                                downloadIds[i++] = record.downloadId;
                                idsSet.add(record.downloadId);
                                downloadRecords.put(record.downloadId, record);
                            } else {
                                DownloadingVideoItem item = DownloadingVideoItem
                                        .fromCursor(cursor);
                                downloadIds[i++] = item.downloadId;
                                downloadingVideoItemList.add(item);
                            }
                            // closeCursors may run on the main thread during a reset while this
                            // loop reads, so the closed state is checked before moving on.
                            if (cursor.isClosed()) {
                                break;
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    HashMap<String, VideoDownloadItem> groupMap = new HashMap<String, VideoDownloadItem>();

                    // A finished id joins the group for its vid and is removed from idsSet, so
                    // each id counts once. An in-progress id only lends its img_url as the item's
                    // thumbnail. Example: finished ids 5 and 6 under one vid, with is_read 0 and
                    // 1, give that group totalCount 2 and unreadCount 1.
                    Cursor episodeCur = VideoDownloadDBControl.getInstance(getContext())
                            .queryEpisodesByDownloadIds(downloadIds);
                    if (episodeCur != null) {
                        while (episodeCur.moveToNext()) {
                            String vid = episodeCur.getString(episodeCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.vid.name()));
                            String imgUrl = episodeCur.getString(episodeCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.img_url.name()));
                            int isRead = episodeCur.getInt(episodeCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.is_read.name()));
                            long id = episodeCur.getLong(episodeCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id.name()));

                            if (idsSet.contains(id)) {
                                VideoDownloadItem group = groupMap.get(vid);
                                if (group == null) {
                                    group = new VideoDownloadItem();
                                    groupMap.put(vid, group);
                                    // All groups share the one downloadRecords map, which holds
                                    // every finished record, not only the group's own.
                                    group.downloadRecords = downloadRecords;
                                    group.videoId = vid;
                                }
                                group.downloadIds.add(id);
                                if (isRead == 0) {
                                    group.unreadCount++;
                                }
                                group.totalCount++;
                                idsSet.remove(id);
                            } else {
                                DownloadingVideoItem loadingItem = findItemById(downloadingVideoItemList, id);
                                if (loadingItem != null) {
                                    loadingItem.thumbnailUrl = imgUrl;
                                }
                            }

                        }
                        Utility.closeSafely(episodeCur);
                    }
                    // Only vids that gained a group are looked up; their video row supplies title,
                    // poster and category.
                    String[] vids = groupMap.keySet().toArray(new String[]{});
                    Cursor videoCur = VideoDownloadDBControl.getInstance(getContext()).queryVideosByVids(
                            vids);
                    if (videoCur != null) {
                        while (videoCur.moveToNext()) {
                            String vid = videoCur.getString(videoCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoDownloadTable.vid.name()));
                            String title = videoCur.getString(videoCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoDownloadTable.title.name()));
                            String imgUrl = videoCur.getString(videoCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoDownloadTable.poster.name()));
                            String cat = videoCur.getString(videoCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoDownloadTable.category.name()));
                            int isRead = videoCur.getInt(videoCur
                                    .getColumnIndex(VideoDownloadDBControl.VideoDownloadTable.is_read.name()));

                            VideoDownloadItem group = groupMap.get(vid);
                            if (group != null) {
                                group.title = title;
                                group.poster = imgUrl;
                                group.category = cat;
                                // A video row marked as read clears the group's unread count, so
                                // the example group above drops from 1 to 0.
                                if (isRead == 1) {
                                    group.unreadCount = 0;
                                }
                            }
                        }
                        Utility.closeSafely(videoCur);
                    }

                    // 处理单个下载视频
                    for (Long id : idsSet) {
                        VideoDownloadItem group = new VideoDownloadItem();
                        // Each finished download with no episode row gets its own group keyed by
                        // its negated id (id 42 gives vid "-42"), with category movie and no
                        // poster.
                        String vid = String.valueOf(id * -1);
                        groupMap.put(vid, group);

                        group.downloadRecords = downloadRecords;
                        group.videoId = vid;
                        group.downloadIds.add(id);
                        // A finished download keeps is_read 1 until it is played, and for
                        // that row isNotReadById is false.
                        if (!SearchBoxDownloadControl.getInstance(getContext()).isNotReadById(id)) {
                            group.unreadCount++;
                        }
                        group.totalCount++;
                        // The record is present because every id left in idsSet came from a status
                        // 8 row that was put into downloadRecords.
                        group.title = downloadRecords.get(id).title;
                        group.poster = null;
                        group.category = "movie";

                        groupMap.put(vid, group);
                    }

                    if (groupMap.size() > 0) {
                        List<VideoDownloadItem> itemList = new LinkedList<VideoDownloadItem>();
                        itemList.addAll(groupMap.values());
                        // Groups come out of a HashMap in no fixed order, so they are sorted by
                        // getDownloadId before wrapping.
                        Collections.sort(itemList, new DownloadIdComparator(this));
                        list.addAll(wrapGroups(itemList));
                    }
                    // In-progress items are appended after all groups, in cursor order, even when
                    // there are no groups.
                    list.addAll(wrapSingleItems(downloadingVideoItemList));
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Linear search that returns the first item with the given id, or null.
     */
    private DownloadingVideoItem findItemById(
            List<DownloadingVideoItem> downloadingVideoItemList, long id) {
        DownloadingVideoItem loadingItem = null;
        for(DownloadingVideoItem item : downloadingVideoItemList) {
            if (item.downloadId == id) {
                loadingItem = item;
                break;
            }
        }
        return loadingItem;
    }

    /**
     * Wraps each group as an entry's episode; a null list gives null.
     */
    protected List<EpisodeSourceHolder> wrapGroups(List<VideoDownloadItem> itemList) {
        List<EpisodeSourceHolder> resultList = null;
        if (itemList != null) {
            resultList = new LinkedList<EpisodeSourceHolder>();
            for(VideoDownloadItem item : itemList) {
                EpisodeSourceHolder episodeSourceHolder = new EpisodeSourceHolder();
                episodeSourceHolder.episode = item;
                resultList.add(episodeSourceHolder);
            }
        }
        return resultList;
    }

    /**
     * Wraps each in-progress item as an entry's source; the result is never null and is empty for
     * empty input.
     */
    protected List<EpisodeSourceHolder> wrapSingleItems(List<DownloadingVideoItem> downloadingVideoItemList) {
        List<EpisodeSourceHolder> list = new LinkedList<EpisodeSourceHolder>();
        for(DownloadingVideoItem sourceItem : downloadingVideoItemList) {
            EpisodeSourceHolder wrapper = new EpisodeSourceHolder();
            wrapper.source = sourceItem;
            list.add(wrapper);
        }
        return list;
    }

    @Override
    public List<EpisodeSourceHolder> loadInBackground() {
        return buildDownloadList();
    }

    /**
     * Every result goes through deliverData, so cursor bookkeeping happens in one place.
     */
    @Override
    public void deliverResult(List<EpisodeSourceHolder> data) {
        deliverData(data);
    }

    /**
     * A load cancelled before delivery has already stored its cursor, so both stored cursors are
     * closed here.
     */
    @Override
    public void onCanceled(List<EpisodeSourceHolder> data) {
        releaseList(data);
    }

    /**
     * After a reset the result is discarded and the cursors are closed. Otherwise the list is
     * cached, and the earlier delivery's cursor is closed unless it is the same object. The new
     * cursor is then kept as previous, and the list reaches the client only while the loader is
     * started.
     */
    public void deliverData(List<EpisodeSourceHolder> data) {
        if (isReset()) {
            closeCursors();
            return;
        }

        mLoadedData = data;

        if (mPreviousCursor != null && (mPreviousCursor != mCurrentCursor)
                && !mPreviousCursor.isClosed()) {
            mPreviousCursor.close();
        }
        mPreviousCursor = mCurrentCursor;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mLoadedData != null) {
            deliverData(mLoadedData);
        }
        // Cached data is shown at once. A fresh query runs only if the content observer fired
        // while the loader was stopped, or if nothing has been loaded yet.
        if (takeContentChanged() || mLoadedData == null) {
            forceLoad();
        }
    }

    /**
     * Cancelling an in-flight load routes its result to onCanceled instead of deliverResult.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void releaseList(List<EpisodeSourceHolder> data) {
        closeCursors();
    }

    /**
     * Stops any load, then closes both cursors and clears their references.
     */
    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        closeCursors();
    }

    /**
     * Both fields are nulled after closing, so later deliveries don't compare against or close a
     * stale cursor.
     */
    private void closeCursors() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("DownloadedVideoLoader", "closeCursor");
        }
        Utility.closeSafely(mCurrentCursor);
        Utility.closeSafely(mPreviousCursor);

        mCurrentCursor = null;
        mPreviousCursor = null;
    }

}
