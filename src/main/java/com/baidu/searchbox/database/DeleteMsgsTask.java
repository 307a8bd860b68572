package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;

import java.util.List;

/**
 * Marks the messages with these ids deleted (del = YES); the rows stay, so that a message fetched
 * again is still known and not stored twice.
 */
class DeleteMsgsTask extends MsgUpdateTask {

    final List<Long> msgIds;

    DeleteMsgsTask(BaiduMsgControl control, List<Long> msgIds) {
        super(control);
        this.msgIds = msgIds;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return markYes(db, BaiduMsgItemColumn.del, inClause(msgIds.size()), toArgs(msgIds));
    }
}
