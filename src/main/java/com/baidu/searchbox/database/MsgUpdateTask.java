package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;
import com.baidu.searchbox.database.BaiduMsgControl.Status;

import java.util.List;

/**
 * Sets one status column to YES on the message rows that a selection names; the message tasks of
 * BaiduMsgControl differ only in the column and the selection.
 */
abstract class MsgUpdateTask extends DbTransaction {

    final BaiduMsgControl control;

    MsgUpdateTask(BaiduMsgControl control) {
        this.control = control;
    }

    /** Updates the rows; always commits, as a match of no rows is no failure. */
    boolean markYes(SQLiteDatabase db, BaiduMsgItemColumn column, String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put(column.name(), Status.YES.ordinal());
        db.update(BaiduMsgItemColumn.TABLE_NAME, values, where, args);
        return true;
    }

    /** "msg_id IN (?,?,...)" with one placeholder for each id. */
    static String inClause(int count) {
        StringBuilder sb = new StringBuilder(BaiduMsgItemColumn.msg_id.name()).append(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    static String[] toArgs(List<?> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return args;
    }
}
