package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;

/**
 * Marks the messages of one category displayed: those sent at or after upTimeStamp, the oldest
 * message of the shown page, or all of them when upTimeStamp is not positive.
 */
class MarkCateRangeTask extends MsgUpdateTask {

    final int cateId;
    final int upTimeStamp;

    MarkCateRangeTask(BaiduMsgControl control, int cateId, int upTimeStamp) {
        super(control);
        this.cateId = cateId;
        this.upTimeStamp = upTimeStamp;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        if (upTimeStamp > 0) {
            return markYes(db, BaiduMsgItemColumn.displayed, BaiduMsgItemColumn.cate_id.name() + " = ? AND "
                    + BaiduMsgItemColumn.time.name() + " >= ?",
                    new String[]{String.valueOf(cateId), String.valueOf(upTimeStamp)});
        }
        return markYes(db, BaiduMsgItemColumn.displayed, BaiduMsgItemColumn.cate_id.name() + " = ?",
                new String[]{String.valueOf(cateId)});
    }
}
