/*
 * Represents one downloaded episode row and converts it to and from the VideoEpisodeDownloadTable
 * columns. toContentValues builds a row for writing, copyValidValues filters incoming
 * ContentValues down to the known columns, and fromCursor reads the cursor's current row back into
 * an object. Ids default to -1, and only ids above zero are written, so a new object's row carries
 * no _id or download_id.
 */
package com.baidu.searchbox.video.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.searchbox.video.download.VideoDownloadDBControl.VideoEpisodeDownloadTable;

public class VideoEpisodeDownload {

    /**
     * -1 marks an id not yet assigned; each id is left out of the row unless it is above zero.
     */
    private long mId = -1;
    private long downloadId = -1;
    private String mVid;
    private String mDescription;
    private long progress;
    private long mPosition;
    private String episodeId;
    private long episodeNo;
    private String imgUrl;
    private String mFormat;
    private String episodeTitle; // 分集标题
    private String site;
    
    /**
     * Read flag stored as an int; it defaults to 0 and is always written to the row.
     */
    private int mIsRead;

    public long getDownloadId() {
        return downloadId;
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setEpisodeId(String id) {
        episodeId = id;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeNo(long no) {
        episodeNo = no;
    }

    public long getEpisodeNo() {
        return episodeNo;
    }

    /**
     * 富媒体分集下载入库
     */
    public ContentValues toContentValues() {
        ContentValues result = new ContentValues();

        if (mId > 0) {
            result.put(VideoEpisodeDownloadTable._id.name(), mId);
        }
        if (downloadId > 0)
            result.put(VideoEpisodeDownloadTable.download_id.name(), downloadId);
        
        // is_read, progress and position are written every time, so a fresh object stores zeros
        // for them.
        result.put(VideoEpisodeDownloadTable.is_read.name(), mIsRead);
        
        // vid and the episode, image, format and site columns are put even when null, so writing
        // this row stores NULL in those columns.
        result.put(VideoEpisodeDownloadTable.vid.name(), mVid);
        // Only description is skipped when empty, so writing the row leaves the stored description
        // unchanged.
        if (!TextUtils.isEmpty(mDescription)) {
            result.put(VideoEpisodeDownloadTable.description.name(), mDescription);
        }
        result.put(VideoEpisodeDownloadTable.progress.name(), progress);
        result.put(VideoEpisodeDownloadTable.position.name(), mPosition);
        result.put(VideoEpisodeDownloadTable.episode_id.name(), episodeId);
        result.put(VideoEpisodeDownloadTable.episode_title.name(), episodeTitle);
        result.put(VideoEpisodeDownloadTable.episode_no.name(), episodeNo);
        result.put(VideoEpisodeDownloadTable.img_url.name(), imgUrl);
        result.put(VideoEpisodeDownloadTable.format.name(), mFormat);
        result.put(VideoEpisodeDownloadTable.site.name(), site);
        return result;
    }

    /*
     * 拷贝有效的column 到新的contentValues
     */
    public static ContentValues copyValidValues(ContentValues values) {
        if (values == null)
            return null;

        ContentValues copyValues = new ContentValues();
        Long longVal;
        Integer intVal;
        String strVal;
        // getAsLong converts numbers and numeric strings and returns null when the key is missing
        // or cannot be parsed; an id is then copied only when above zero.
        longVal = values.getAsLong(VideoEpisodeDownloadTable._id.name());
        if (longVal != null && longVal > 0) {
            copyValues.put(VideoEpisodeDownloadTable._id.name(), longVal);
        }
        longVal = values.getAsLong(VideoEpisodeDownloadTable.download_id.name());
        if (longVal != null && longVal > 0) {
            copyValues.put(VideoEpisodeDownloadTable.download_id.name(), longVal);
        }
        // is_read, progress and position are kept whenever present, including zero.
        intVal = values.getAsInteger(VideoEpisodeDownloadTable.is_read.name());
        if (intVal != null) {
            copyValues.put(VideoEpisodeDownloadTable.is_read.name(), intVal);
        }
        
        strVal = values.getAsString(VideoEpisodeDownloadTable.vid.name());
        if (!TextUtils.isEmpty(strVal)) {
            copyValues.put(VideoEpisodeDownloadTable.vid.name(), strVal);
        }
        strVal = values.getAsString(VideoEpisodeDownloadTable.description.name());
        if (!TextUtils.isEmpty(strVal)) {
            copyValues.put(VideoEpisodeDownloadTable.description.name(), strVal);
        }
        longVal = values.getAsLong(VideoEpisodeDownloadTable.progress.name());
        if (longVal != null) {
            copyValues.put(VideoEpisodeDownloadTable.progress.name(), longVal);
        }
        longVal = values.getAsLong(VideoEpisodeDownloadTable.position.name());
        if (longVal != null) {
            copyValues.put(VideoEpisodeDownloadTable.position.name(), longVal);
        }

        // 分集id，分集no，分集title，分集url
        strVal = values.getAsString(VideoEpisodeDownloadTable.episode_id.name());
        copyValues.put(VideoEpisodeDownloadTable.episode_id.name(), strVal);
        strVal = values.getAsString(VideoEpisodeDownloadTable.episode_title.name());
        copyValues.put(VideoEpisodeDownloadTable.episode_title.name(), strVal);
        // episode_no is read as a string here, so a numeric value such as 7 is carried over as
        // "7".
        strVal = values.getAsString(VideoEpisodeDownloadTable.episode_no.name());
        copyValues.put(VideoEpisodeDownloadTable.episode_no.name(), strVal);
        strVal = values.getAsString(VideoEpisodeDownloadTable.img_url.name());
        copyValues.put(VideoEpisodeDownloadTable.img_url.name(), strVal);
        strVal = values.getAsString(VideoEpisodeDownloadTable.format.name());
        copyValues.put(VideoEpisodeDownloadTable.format.name(), strVal);
        strVal = values.getAsString(VideoEpisodeDownloadTable.site.name());
        copyValues.put(VideoEpisodeDownloadTable.site.name(), strVal);
        return copyValues;
    }

    /**
     *富媒体分集下载查询返回
     */
    public static VideoEpisodeDownload fromCursor(Cursor cursor) {
        VideoEpisodeDownload info = null;
        if (cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            info = new VideoEpisodeDownload();
            // The cursor must include every listed column, because each value is read at the index
            // getColumnIndex returns.
            info.mId = cursor.getLong(cursor.getColumnIndex(VideoEpisodeDownloadTable._id.name()));
            info.downloadId = cursor.getLong(cursor.getColumnIndex(VideoEpisodeDownloadTable.download_id.name()));
            info.mIsRead = cursor.getInt(cursor.getColumnIndex(VideoEpisodeDownloadTable.is_read.name()));
            info.mDescription = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.description.name()));
            info.progress = cursor.getLong(cursor.getColumnIndex(VideoEpisodeDownloadTable.progress.name()));
            info.mPosition = cursor.getLong(cursor.getColumnIndex(VideoEpisodeDownloadTable.position.name()));
            info.episodeId = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.episode_id.name()));
            // episode_no is read with getInt and widened to long.
            info.episodeNo = cursor.getInt(cursor.getColumnIndex(VideoEpisodeDownloadTable.episode_no.name()));
            info.imgUrl = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.img_url.name()));
            info.mFormat  = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.format.name()));
            info.site = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.site.name()));
            info.mVid = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.vid.name()));
            info.episodeTitle = cursor.getString(cursor.getColumnIndex(VideoEpisodeDownloadTable.episode_title.name()));
        }
        return info;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }
}
