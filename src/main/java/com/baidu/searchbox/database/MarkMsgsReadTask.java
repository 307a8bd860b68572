/*
 * Sets read to YES through MsgUpdateTask.markYes, building the selection from the id count.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;

import java.util.List;

/**
 * Marks the messages with these ids read.
 */
class MarkMsgsReadTask extends MsgUpdateTask {

    final List<String> msgIds;

    MarkMsgsReadTask(BaiduMsgControl control, List<String> msgIds) {
        super(control);
        this.msgIds = msgIds;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // Three ids give "msg_id IN (?,?,?)" with toArgs supplying their string forms in list
        // order.
        return markYes(db, BaiduMsgItemColumn.read, inClause(msgIds.size()), toArgs(msgIds));
    }
}
