/*
 * Database transaction that inserts one favorite as a new videoplayfavorite row, with the control
 * turning the item into column values.
 */
package com.baidu.searchbox.video.favorite;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

/**
 * 插入数据
 */
class FavoriteInsertTask extends DbTransaction {

    final VideoFavoriteDBControl dbControl;

    final VideoFavoriteItem favoriteItem;

    FavoriteInsertTask(VideoFavoriteDBControl db, VideoFavoriteItem item) {
        this.dbControl = db;
        this.favoriteItem = item;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            db.insert("videoplayfavorite", null, dbControl.createContentValues(favoriteItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the insert threw, since the exception is only printed.
        return true;
    }
}
