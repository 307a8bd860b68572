/*
 * Holds one row of the download list: display fields, the episode info, the download ids and a map
 * of download records by id. getDownloadId picks one id from the episode info or the id set, and
 * isPlayable decides from category and episode info. The nested DownloadRecord is filled from a
 * download cursor by fromCursor, reading each optional column only if it exists, and localPath
 * turns its local_uri into a file path.
 */
package com.baidu.searchbox.video.download;

import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.util.StorageUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 视频下载列表Item的数据类
 */
public class VideoDownloadItem {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    // 封面图片
    public String poster;
    // 视频标题
    public String title;
    // 视频下载分类
    public String category;
    // 该视频下载的全部集数
    public int totalCount;
    // 该视频下载所对应的特定下载库中的下载id集合
    public HashSet<Long> downloadIds;
    // 视频下载分集信息
    public VideoEpisodeDownload episodeInfo;
    // 下载记录
    public LongSparseArray<DownloadRecord> downloadRecords;
    // 视频下载是否未读
    public int unreadCount;
    // 当前视频的 videoId
    public String videoId;

    //构造方法
    public VideoDownloadItem() {
        // The id set starts empty and non-null, so getDownloadId can call iterator on it without a
        // null check.
        downloadIds = new HashSet<>();
    }

    /**
     * 返回视频下载能否被播放
     * @return 返回视频下载能否被播放
     */
    public boolean isPlayable() {
        // && binds tighter than ||, so an item is playable when category is exactly "movie" or
        // episodeInfo exists; the isEmpty check keeps equals off a null category.
        return !TextUtils.isEmpty(category) && category.equals("movie") || episodeInfo != null;
    }

    /**
     * 返回 DownloadId，没有集即为0
     */
    public long getDownloadId() {
        // 默认初始 downloadId 为 0
        long downloadId = 0;
        // 如果视频下载信息非空，则将 downloadId 直接置为 视频下载信息中的 downloadId
        if (episodeInfo != null) {
            // An episode's id is returned as is; only the id-set branch maps non-positive ids to
            // 0.
            downloadId = episodeInfo.getDownloadId();

        } else {
            // 用 Iterator 获得下载id集合（downloadIds）的迭代器
            Iterator<Long> idIterator = this.downloadIds.iterator();
            // 如果迭代器非空且含有下载id则取第一个下载id，注意：this.downloadIds.iterator() 总是返回一个非空的迭代器
            if (idIterator != null && idIterator.hasNext()) {
                // HashSet has no order, so with several ids any one may come back; e.g. {-5} or an
                // empty set both give 0.
                downloadId = idIterator.next();
            }
            // 非正数的下载id视为0
            downloadId = downloadId > 0 ? downloadId : 0;
        }
        // 返回最终的 downloadId
        return downloadId;
    }

    /**
     * 下载记录内部类
     */
    public static class DownloadRecord {
        // 下载id
        public long downloadId;
        // 下载文件总大小
        public long totalSize;
        // 下载本地Uri
        public String localUri;
        // 格式化后的下载文件大小
        public String sizeText;
        // 文件Mime类型
        public String mimeType;
        // 文件视频下载分类
        public int category;
        // 文件标题
        public String title;

        /**
         * local_uri is "file://" followed by the file's path as stored, not encoded.
         */
        public String localPath() {
            return localUri.startsWith("file://")
                    ? localUri.substring("file://".length()) : Uri.parse(localUri).getPath();
        }

        /**
         * 根据游标构建下载记录对象
         * @param cursor 游标
         * @return 根据游标返回构建的下载记录对象
         */
        public static DownloadRecord fromCursor(Cursor cursor) {
            // A null or closed cursor yields a record with default fields: id 0, null strings,
            // sizes and category 0.
            DownloadRecord record = new DownloadRecord();
            // 非空判断
            if (cursor != null && !cursor.isClosed()) {
                // 根据游标，获取下载id的列索引
                int idIndex = cursor.getColumnIndex("_id");
                // 根据游标，获取本地Uri的列索引
                int urlIndex = cursor.getColumnIndex("local_uri");
                // 根据游标，获取文件Mime类型的列索引
                int typeIndex = cursor.getColumnIndex("media_type");
                // 根据游标，获取文件总下载文件大小的列索引
                int sizeIndex = cursor.getColumnIndex("total_size");
                // 根据游标，获取文件标题的列索引
                int titleIndex = cursor.getColumnIndex("title");
                long id = cursor.getLong(idIndex);
                try {
                    // Each optional column is read only when getColumnIndex found it, so missing
                    // ones keep defaults; category needs a non-empty localUri and comes from its
                    // file suffix plus the media_type value stored in mimeType, and sizeText is
                    // the formatted totalSize.
                    record.downloadId = id;
                    // 列存在时才读取
                    if (urlIndex >= 0) {
                        // 根据本地Uri的列下标获取对应本地Uri字符串
                        record.localUri = cursor.getString(urlIndex);
                    }
                    // 列存在时才读取
                    if (typeIndex >= 0) {
                        // 根据文件Mime类型的列下标获取对应文件Mime类型字符串
                        record.mimeType = cursor.getString(typeIndex);
                    }

                    // 如果文件本地Uri非空
                    if (!TextUtils.isEmpty(record.localUri)) {
                        // 获得文件的category
                        record.category = DownloadFileUtils.getCategory(DownloadFileUtils
                                        .getFileSuffix(record.localUri),
                                record.mimeType);
                    }
                    // 列存在时才读取
                    if (sizeIndex >= 0) {
                        // 根据文件下载总大小的列下标获取对应文件下载总大小
                        record.totalSize = cursor.getLong(sizeIndex);
                        // 将字节数转换为可读的大小字符串
                        record.sizeText = StorageUtils.formatSize(record.totalSize);
                    }
                    // 列存在时才读取
                    if (titleIndex >= 0) {
                        record.title = cursor.getString(titleIndex);
                    }

                } catch (StaleDataException e) {
                    e.printStackTrace();
                    // Debug builds rethrow; otherwise the partly filled record is returned.
                    if(DEBUG) {
                        throw e;
                    }
                }

            }
            return record;
        }
    }

}
