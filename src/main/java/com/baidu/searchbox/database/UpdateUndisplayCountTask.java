/*
 * Counts the rows whose displayed and del columns both hold Status.NO, the values InsertMsgTask
 * writes for a new message. It runs as a plain Runnable with no transaction, reading through the
 * readable database, and passes the cursor's row count to the control's setUnDisplayMsgCount.
 */
package com.baidu.searchbox.database;

import android.database.Cursor;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;
import com.baidu.searchbox.database.BaiduMsgControl.Status;
import com.baidu.searchbox.util.Utility;

/**
 * Counts the stored messages that are neither displayed nor deleted and keeps that count in the
 * control, which reads it when the message stream asks.
 */
class UpdateUndisplayCountTask implements Runnable {

    final BaiduMsgControl control;

    UpdateUndisplayCountTask(BaiduMsgControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // Only msg_id is selected because the count comes from the number of rows, not from
            // their values.
            cursor = control.mOpenHelper.getReadableDatabase().query(BaiduMsgItemColumn.TABLE_NAME,
                    new String[]{BaiduMsgItemColumn.msg_id.name()},
                    BaiduMsgItemColumn.displayed.name() + " = ? AND " + BaiduMsgItemColumn.del.name() + " = ?",
                    new String[]{String.valueOf(Status.NO.ordinal()), String.valueOf(Status.NO.ordinal())},
                    null, null, null);
            if (cursor != null) {
                // The second argument is false here, unlike a count that has just gone up.
                control.setUnDisplayMsgCount(cursor.getCount(), false);
            }
        } catch (RuntimeException e) {
            // On failure setUnDisplayMsgCount is not called, so the control keeps its previous
            // count.
            if (BaiduMsgControl.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            Utility.closeSafely(cursor);
        }
    }
}
