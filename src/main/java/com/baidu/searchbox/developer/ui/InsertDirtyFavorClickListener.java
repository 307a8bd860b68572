/*
 * Writes four rows directly into the favor table on the click's thread. Two are URL favorites
 * whose last argument names a directory, and the other two are directory records keyed by those
 * same names.
 */
package com.baidu.searchbox.developer.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.db.FavorDatabase;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

/**
 * 插入脏收藏
 */
class InsertDirtyFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    InsertDirtyFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase db = FavorDatabase.getInstance().getWritableDatabase();
        // 收藏与目录关联数据
        FavorModel dirtyFavor1 = FavorModel.createFromUrl("脏数据测试", "http://www.dirtydata.com", null, "收藏");
        FavorModel dirtyFavor2 = FavorModel.createFromUrl("脏数据测试", "http://www.dirtydata2.com", null, "书签");
        // These keys equal the last arguments passed to the two favorites above.
        FavorModel dirty1 = FavorModel.createFromKey("收藏");
        FavorModel dirty2 = FavorModel.createFromKey("书签");
        // Each insert runs as its own statement with no surrounding transaction, so if a later
        // insert fails, the rows already written stay in the table.
        db.insert("favor", null, FavorDao.favorToValues(dirtyFavor1));
        db.insert("favor", null, FavorDao.favorToValues(dirtyFavor2));
        db.insert("favor", null, FavorDao.favorToValues(dirty1));
        db.insert("favor", null, FavorDao.favorToValues(dirty2));
    }
}
