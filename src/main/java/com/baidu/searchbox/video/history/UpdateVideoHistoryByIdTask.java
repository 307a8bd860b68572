/*
 * Rewrites the history rows whose videoid matches the item's id, using the same field-to-column
 * mapping as the insert task, then notifies VideoHistoryNotifier listeners. Only fields that hold
 * a value go into the update, so columns for empty fields keep their stored contents instead of
 * being cleared. Errors are printed and swallowed, and true is returned either way.
 */
package com.baidu.searchbox.video.history;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl.VideoPlayHistoryTable;

class UpdateVideoHistoryByIdTask extends DbTransaction {
    final VideoPlayHistoryItemInfo info;
    final VideoPlayHistoryDBControl dbControl;

    UpdateVideoHistoryByIdTask(VideoPlayHistoryDBControl dbControl,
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
            // Source types of 0 or below are not put, so this update cannot change the stored
            // column to 0 or -1.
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
            // Start-play time goes to the endplaytime column, matching how the insert task stores
            // it.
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

            // The id is both a written value and the match key; a null id passes through
            // String.valueOf as the text "null", and an update that touches zero rows is not
            // treated as an error.
            db.update("videoplayhistory", cv,
                    VideoPlayHistoryTable.videoid.name() + " =? ",
                    new String[] { String.valueOf(info.getId()) });
            // Listeners are notified whenever the update call returns, even if it changed no row.
            VideoHistoryNotifier.getInstance(VideoPlayHistoryDBControl.mContext).notifyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
