/*
 * Rewrites the history rows whose title equals the item's title, with the same field-to-column
 * mapping as the insert and id-update tasks. Unlike the id variant it does not notify
 * VideoHistoryNotifier listeners, and an exception makes it return false. Because several rows can
 * share a title, one call may overwrite all of them, including giving each this item's videoid and
 * vid when those are set.
 */
package com.baidu.searchbox.video.history;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl.VideoPlayHistoryTable;

class UpdateVideoHistoryByTitleTask extends DbTransaction {
    final VideoPlayHistoryItemInfo info;
    final VideoPlayHistoryDBControl dbControl;

    UpdateVideoHistoryByTitleTask(VideoPlayHistoryDBControl dbControl,
            VideoPlayHistoryItemInfo info) {
        this.dbControl = dbControl;
        this.info = info;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues cv = new ContentValues();

            if (!TextUtils.isEmpty(info.getId())) {
                cv.put(VideoPlayHistoryTable.videoid.name(), info.getId());
            }
            if (!TextUtils.isEmpty(info.getPlayProgress())) {
                cv.put(VideoPlayHistoryTable.playprogress.name(),
                        info.getPlayProgress());
            }
            // As in the other tasks, only a positive source type is copied; 0 or -1 leaves the
            // stored value unchanged.
            if (info.getSourceType() > 0) {
                cv.put(VideoPlayHistoryTable.sourcetype.name(),
                        info.getSourceType());
            }
            if (!TextUtils.isEmpty(info.getUrl())) {
                cv.put(VideoPlayHistoryTable.url.name(), info.getUrl());
            }
            if (!TextUtils.isEmpty(info.getTitle())) {
                cv.put(VideoPlayHistoryTable.title.name(), info.getTitle());
            }
            // The item's start-play time updates endplaytime only when positive, so a zero time
            // keeps the old value.
            if (info.getStartPlayTime() > 0) {
                cv.put(VideoPlayHistoryTable.endplaytime.name(),
                        info.getStartPlayTime());
            }
            if (!TextUtils.isEmpty(info.getVideoCurLength())) {
                cv.put(VideoPlayHistoryTable.videocurlength.name(),
                        info.getVideoCurLength());
            }
            if (!TextUtils.isEmpty(info.getVideoTotalLength())) {
                cv.put(VideoPlayHistoryTable.videototallength.name(),
                        info.getVideoTotalLength());
            }
            if (!TextUtils.isEmpty(info.getVid())) {
                cv.put(VideoPlayHistoryTable.vid.name(), info.getVid());
            }
            if (!TextUtils.isEmpty(info.getVideoType())) {
                cv.put(VideoPlayHistoryTable.videotype.name(),
                        info.getVideoType());
            }
            if (!TextUtils.isEmpty(info.getIdx())) {
                cv.put(VideoPlayHistoryTable.idx.name(), info.getIdx());
            }

            // A null title becomes the text "null" through String.valueOf, so the update then
            // matches only rows whose title is literally that text; the returned row count is not
            // used.
            db.update("videoplayhistory", cv,
                    VideoPlayHistoryTable.title.name() + " =? ",
                    new String[] { String.valueOf(info.getTitle()) });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // True only when the update did not throw.
        return true;
    }

}
