/*
 * Mutable record for one download row. It is built from a download cursor; the loader later fills
 * thumbnailUrl, and the adapter sets cannotResume for error 1008.
 */
package com.baidu.searchbox.video.download;

import android.database.Cursor;

public class DownloadingVideoItem {
    public long downloadId;
    public String title;
    public String thumbnailUrl;
    public String localPath;
    public long downloadedBytes;
    public long totalSize;
    public int status;
    public boolean cannotResume;
    public int errorCode;

    /**
     * Reads _id, total_size, title, bytes_so_far, status and local_uri by column name. Any of the
     * other columns missing from the cursor leaves its field at the Java default of 0 or null, and
     * errorCode is never set here.
     */
    public static DownloadingVideoItem fromCursor(Cursor cur) {
        DownloadingVideoItem item = null;
        int columnId = cur.getColumnIndex("_id");
        int columnTotal = cur.getColumnIndex("total_size");
        int columnTitle = cur.getColumnIndex("title");
        int columnFile = cur.getColumnIndex("bytes_so_far");
        int columnStatus = cur.getColumnIndex("status");
        int columnFilePath = cur.getColumnIndex("local_uri");
        item = new DownloadingVideoItem();
        item.downloadId = cur.getLong(columnId);
        if (columnTotal >= 0) {
            item.totalSize = cur.getLong(columnTotal);
        }
        if (columnTitle >= 0) {
            item.title = cur.getString(columnTitle);
        }
        if (columnFile > 0) {
            item.downloadedBytes = cur.getLong(columnFile);
        }
        if (columnStatus > 0) {
            item.status = cur.getInt(columnStatus);
        }
        if (columnFilePath > 0) {
            item.localPath = cur.getString(columnFilePath);
        }
        return item;
    }
}
