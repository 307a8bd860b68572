package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;

/**
 * Marks the messages of one category deleted (del, which the message centre's queries skip):
 * those sent before upTimeStamp, or all of them when upTimeStamp is not positive. Its callers
 * pass Integer.MAX_VALUE first and the category second, deleting the whole category.
 */
class MarkCateRangeTask extends MsgUpdateTask {

    final int cateId;
    final int upTimeStamp;

    MarkCateRangeTask(BaiduMsgControl control, int upTimeStamp, int cateId) {
        super(control);
        this.cateId = cateId;
        this.upTimeStamp = upTimeStamp;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        if (upTimeStamp > 0) {
            return markYes(db, BaiduMsgItemColumn.del, BaiduMsgItemColumn.cate_id.name() + " = ? AND "
                    + BaiduMsgItemColumn.time.name() + " < ?",
                    new String[]{String.valueOf(cateId), String.valueOf(upTimeStamp)});
        }
        return markYes(db, BaiduMsgItemColumn.del, BaiduMsgItemColumn.cate_id.name() + " = ?",
                new String[]{String.valueOf(cateId)});
    }
}
