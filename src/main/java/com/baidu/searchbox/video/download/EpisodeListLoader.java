/*
 * Builds the list of downloaded episodes for one video id in two passes. First it reads the video
 * record and its episode rows from VideoDownloadDBControl, turning each row with episode info into
 * a VideoDownloadItem with title, poster and download id. Then it queries DownloadManager for
 * those ids, keeps that cursor in the inherited mCurrentCursor with mObserver registered on it,
 * and builds a map of download records keyed by id. Items whose id has no record are dropped and
 * the rest go to wrapGroups; several cases return null instead.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.DownloadManager;
import com.baidu.searchbox.util.Utility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载视频列表数据加载Loader
 */
public class EpisodeListLoader extends DownloadedVideoLoader {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Video id fixed at construction; both the video lookup and the episode query filter by it.
     */
    private String mVid;

    public EpisodeListLoader(Context context, String vid) {
        super(context);
        mVid = vid;
    }


    @Override
    public List<EpisodeSourceHolder> loadInBackground() {
        // 创建一个List<VideoDownloadItem>，并加载数据
        return buildDownloadList();
    }

    @Override
    public List<EpisodeSourceHolder> buildDownloadList() {
        //获得视频信息对象
        VideoDownloadInfo video = VideoDownloadDBControl.getInstance(getContext()).getVideoByVid(mVid);
        // 如果没有查到数据，则直接返回
        if (video == null) {
            // With no video row for mVid there is no title or poster to fall back on, so null is
            // returned before any episode query.
            return null;
        }
        // 创建一个游标
        Cursor cursor = null;
        // 创建videoItems列表，用于保存所有查询到的数据，还有下载id数组
        List<VideoDownloadItem> videoItems = null;
        long[] downloadIds = null;
        // A SQLException is printed and swallowed; items and ids gathered before it are kept and
        // used below.
        try{
            cursor = VideoDownloadDBControl.getInstance(getContext()).queryEpisodesByVid(mVid);
            //对查询到的数据进行非空判空
            if (cursor != null) {
                //初始化视频item
                videoItems = new LinkedList<VideoDownloadItem>();
                //获取数据库中的is_read数据对应的下标
                int isReadColumnIndex = cursor.getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.is_read.name());
                //获取数据库中的download_id数据对应的下标
                int downloadIdColumn = cursor.getColumnIndex(VideoDownloadDBControl.VideoEpisodeDownloadTable.download_id.name());
                //每次查询前都要先初始化需要下载id个数
                downloadIds = new long[cursor.getCount()];
               // Counts only rows that have episode info, while downloadIds is sized by all rows;
               // e.g. 3 rows with one lacking info give [a, b, 0], and the trailing 0 still goes
               // into the download query.
               int currentDownloadId = 0;
                //遍历结果
                while (cursor.moveToNext()) {
                    VideoDownloadItem videoListItem = new VideoDownloadItem();
                    // 记录每条视频的未读下载个数，只要是未读，个数则置 1 否则置 0
                    videoListItem.unreadCount = cursor.getInt(isReadColumnIndex) > 0 ? 0 : 1;
                    videoListItem.downloadIds = new HashSet<Long>();
                    // 将结果（下载id）添加到 数据库id集合（downloadIds）中
                    long id = cursor.getLong(downloadIdColumn);
                    videoListItem.downloadIds.add(id);
                    // 使用 VideoEpisodeDownload 的 fromCursor 将cusrsor结果构建成新的 VideoEpisodeDownload对象
                    videoListItem.episodeInfo = VideoEpisodeDownload.fromCursor(cursor);
                    //如果视频下载综合信息不为空，则初始视频标题，海报，视频id，下载id
                    if (videoListItem.episodeInfo != null) {
                        // The episode's own title wins; otherwise the video title plus the
                        // formatted episode number is used, e.g. video "Show" and episode 3 give
                        // "Show " followed by the downloaded_video_episode_no text for 3.
                        videoListItem.title = video.getTitle();
                        //视频下载分集标题非空判空
                        if (!TextUtils.isEmpty(videoListItem.episodeInfo.getEpisodeTitle())) {
                            videoListItem.title = videoListItem.episodeInfo.getEpisodeTitle();
                        } else {
                            videoListItem.title = videoListItem.title + " " +
                                    getContext().getString(
                                            R.string.downloaded_video_episode_no, videoListItem.episodeInfo.getEpisodeNo()
                                    );
                        }
                        // The episode image is preferred; an empty one falls back to the video
                        // poster.
                        videoListItem.poster = TextUtils.isEmpty(videoListItem.episodeInfo.getImgUrl()) ? video.getPoster() : videoListItem.episodeInfo.getImgUrl();
                        videoListItem.videoId = mVid;
                        //初始化downloadId
                        downloadIds[currentDownloadId] = id;
                        currentDownloadId++;
                        videoItems.add(videoListItem);
                    }
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            // Closed in finally so the episode cursor is released even after an exception.
            Utility.closeSafely(cursor);
        }

        // 查询下载状态
        if (downloadIds != null && downloadIds.length > 0) {
            //如果视频信息非空判空
            if (videoItems != null) {
                // Reached only when the episode cursor was non-null, since videoItems and
                // downloadIds are created together there.
                DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery();
                //根据下载状态查
                query.setStatusFilter(8);
                //根据下载id查
                if (downloadIds != null) {
                    query.setIds(downloadIds);
                }

                //使用 DownloadManager 进行查询并获得游标
                Cursor currentCursor = new DownloadManager(getContext().getContentResolver(), getContext().getPackageName()).query(query);
                // 让 EpisodeListLoader成员变量 DownloadedVideoLoader.mCurrentCursor 指向查询结果
                mCurrentCursor =currentCursor;

                LongSparseArray<VideoDownloadItem.DownloadRecord> records = null;

                if (currentCursor != null) {
                    try {
                        if (!currentCursor.isClosed()) {
                            //获得游标对应的行数
                            int count = currentCursor.getCount();
                            currentCursor.registerContentObserver(mObserver);
                            //行数大于0的情况下，以游标所对应的DownloadId为key，构建 DownloadRecord 并保存
                            if (count > 0) {
                                records = new LongSparseArray<>();
                                int idCol = currentCursor.getColumnIndex("_id");
                                if (currentCursor.moveToFirst()) {
                                    do {
                                        // Rows are read only if the _id column exists; otherwise
                                        // records stays empty and every item is removed below.
                                        if (idCol >= 0) {
                                            VideoDownloadItem.DownloadRecord record = VideoDownloadItem.DownloadRecord.fromCursor(currentCursor);
                                            records.put(record.downloadId, record);
                                        }
                                    } while (currentCursor.moveToNext());
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        // Debug builds rethrow; otherwise the error is swallowed and records holds
                        // whatever was built, or null if the failure came first.
                        if (DEBUG) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }

                if (records == null) {
                    // Null when the download cursor was null, closed or empty, or failed before
                    // the map was made.
                    return null;
                }
                for (Iterator<VideoDownloadItem> iterator = videoItems.iterator();
                     iterator.hasNext();) {
                    VideoDownloadItem item = iterator.next();
                    //只保留有对应下载记录的项
                    if (item.episodeInfo != null) {
                        // Items whose download id has no record in this query are removed.
                        if (records.get(item.episodeInfo.getDownloadId()) == null) {
                            iterator.remove();
                            continue;
                        }

                        // Every kept item shares the same records map, not a per-item copy.
                        item.downloadRecords = records;
                    } else {
                        iterator.remove();
                    }
                }
            }
            return wrapGroups(videoItems);
        }
        // Null when the episode query failed, returned null or had no rows.
        return null;
    }
}
