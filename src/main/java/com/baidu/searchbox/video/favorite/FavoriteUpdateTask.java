/*
 * Database transaction that rewrites the videoplayfavorite row whose video id equals the item's
 * id, using column values built from the whole item. The id is bound as a selection argument, so
 * when no row has that id nothing is updated.
 */
package com.baidu.searchbox.video.favorite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

/**
 * 更新数据
 */
class FavoriteUpdateTask extends DbTransaction {
    final VideoFavoriteDBControl dbControl;
    final VideoFavoriteItem favoriteItem;

    FavoriteUpdateTask(VideoFavoriteDBControl db, VideoFavoriteItem item) {
        this.dbControl = db;
        this.favoriteItem = item;
    }
    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            ContentValues values = dbControl.createContentValues(favoriteItem);
            db.update(
                    "videoplayfavorite",
                    values,
                    VideoFavoriteDBControl.VideoFavoriteTable.videoid.name() + " =? ",
                    new String[] { String.valueOf(favoriteItem.getId()) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even if the update threw, since the exception is only printed.
        return true;
    }
}
