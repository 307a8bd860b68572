/*
 * Inserts one history row built from a VideoPlayHistoryItemInfo, then tells VideoHistoryNotifier
 * listeners that history changed. Each column is put only when the matching field holds a value,
 * so unset fields leave the column to the table's default instead of storing empty text or zero.
 * The whole body runs in a DbTransaction, and any exception is printed and swallowed with true
 * returned regardless.
 */
package com.baidu.searchbox.video.history;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl.VideoPlayHistoryTable;

class InsertVideoHistoryTask extends DbTransaction {
    final VideoPlayHistoryItemInfo info;
    final VideoPlayHistoryDBControl dbControl;

    InsertVideoHistoryTask(VideoPlayHistoryDBControl dbControl,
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
            // Only positive source types are written; 0 and negative values such as -1 leave the
            // column unset in the new row.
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
            // The start-play time is stored in the endplaytime column, and only when it is
            // positive.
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
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // and that result is not checked, so listeners are notified even then.
            db.insert("videoplayhistory", null,
                    cv);
            // The notification sits inside the try, so it is skipped if building the values or the
            // insert throws.
            VideoHistoryNotifier.getInstance(VideoPlayHistoryDBControl.mContext).notifyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
