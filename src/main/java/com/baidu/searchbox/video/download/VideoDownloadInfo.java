/*
 * Holds one video's download metadata and turns it into a ContentValues row keyed by the
 * VideoDownloadTable column names. Setters fill the fields, and toContentValues then writes only
 * the values that are set.
 */
package com.baidu.searchbox.video.download;

import android.content.ContentValues;
import android.text.TextUtils;

public class VideoDownloadInfo {

    /**
     * Row id; values of zero or below count as unset and are left out of the row.
     */
    private long mId;
    private String mVid;
    private String mTitle;
    private String mCategory;
    private String mPoster;
    private String extra;

    public VideoDownloadInfo() {

    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public void setVid(String mVid) {
        this.mVid = mVid;
    }

    public String getVid() {
        return mVid;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A column is added only when its value is present: the id must be above zero and strings must
     * be non-empty. A fresh object therefore yields empty ContentValues; with only vid "v1" and
     * title "" set, the row holds just vid.
     */
    public ContentValues toContentValues() {
        ContentValues result = new ContentValues();

        if (mId > 0) {
            result.put(VideoDownloadDBControl.VideoDownloadTable._id.name(), mId);
        }
        if (!TextUtils.isEmpty(mVid)) {
            result.put(VideoDownloadDBControl.VideoDownloadTable.vid.name(), mVid);
        }
        if (!TextUtils.isEmpty(mCategory)) {
            result.put(VideoDownloadDBControl.VideoDownloadTable.category.name(), mCategory);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            result.put(VideoDownloadDBControl.VideoDownloadTable.title.name(), mTitle);
        }
        if (!TextUtils.isEmpty(mPoster)) {
            result.put(VideoDownloadDBControl.VideoDownloadTable.poster.name(), mPoster);
        }
        return result;

    }

    /**
     * 填充videodownloadinfo字段
     * */
    public void setPoster(String poster) {
        this.mPoster = poster;
    }

    public String getPoster() {
        return mPoster;
    }

}
