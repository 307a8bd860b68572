/*
 * Hands MsgUpdateTask.markYes the read column and a cate_id selection; the update commits even
 * when the category has no rows.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;

/**
 * Marks every message of one category read.
 */
class MarkCateReadTask extends MsgUpdateTask {

    final int cateId;

    MarkCateReadTask(BaiduMsgControl control, int cateId) {
        super(control);
        this.cateId = cateId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // The id is bound as text, so category 5 becomes the argument "5".
        return markYes(db, BaiduMsgItemColumn.read, BaiduMsgItemColumn.cate_id.name() + " = ?",
                new String[]{String.valueOf(cateId)});
    }
}
