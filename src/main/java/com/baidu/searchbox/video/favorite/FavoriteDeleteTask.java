/*
 * Database transaction that removes every favorite row whose video id is among the given ids,
 * using the control's join helper to build a single IN clause.
 */
package com.baidu.searchbox.video.favorite;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

/**
 * 删除数据
 */
class FavoriteDeleteTask extends DbTransaction {
    final VideoFavoriteDBControl dbControl;
    final String[] videoIds;

    FavoriteDeleteTask(VideoFavoriteDBControl db, String[] videoIds) {
        dbControl = db;
        this.videoIds = videoIds;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // Any exception is only printed, so the method returns true whether or not the delete
        // succeeded.
        try {
            String videoId = VideoFavoriteDBControl.VideoFavoriteTable.videoid.name();
            db.delete("videoplayfavorite", videoId
                    + " in (" + dbControl.joinVideoIds(videoIds) + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
