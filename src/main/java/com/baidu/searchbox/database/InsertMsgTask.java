/*
 * Each message becomes one ContentValues row inserted in BaiduMsgItemColumn.TABLE_NAME inside the
 * transaction that DbTransaction.run opens. The run commits only when performTransaction returns
 * true, so one failed insert rolls back the rows of every message in the batch. The three status
 * columns start at Status.NO, the value that MsgUpdateTask later flips to YES and that
 * UpdateUndisplayCountTask counts.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.BaiduMsgControl.BaiduMsgItemColumn;
import com.baidu.searchbox.database.BaiduMsgControl.Status;
import com.baidu.searchbox.push.PushMsgManager.ServerPushMsg;

import java.util.List;

/**
 * Stores each message as a new, unread, undisplayed and undeleted row and reports whether every
 * insert succeeded to the callback, which may be null.
 */
class InsertMsgTask extends DbTransaction {

    final BaiduMsgControl control;
    final List<ServerPushMsg> msgs;
    final BaiduMsgControl.MsgResultCallback callback;

    InsertMsgTask(BaiduMsgControl control, List<ServerPushMsg> msgs,
            BaiduMsgControl.MsgResultCallback callback) {
        this.control = control;
        this.msgs = msgs;
        this.callback = callback;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // Starts true, so an empty list commits nothing and still reports true; a null list throws
        // in the loop, and run catches that as a rollback before the callback is reached.
        boolean success = true;
        for (ServerPushMsg msg : msgs) {
            ContentValues values = new ContentValues();
            values.put(BaiduMsgItemColumn.msg_id.name(), msg.mMsgId);
            // The group id is stored as its text form.
            values.put(BaiduMsgItemColumn.group_id.name(), String.valueOf(msg.groupId));
            values.put(BaiduMsgItemColumn.type.name(), msg.mType);
            values.put(BaiduMsgItemColumn.title.name(), msg.mTitle);
            values.put(BaiduMsgItemColumn.content.name(), msg.mContent);
            values.put(BaiduMsgItemColumn.iconUrl.name(), msg.mIconUrl);
            values.put(BaiduMsgItemColumn.cate_id.name(), msg.mCateId);
            values.put(BaiduMsgItemColumn.pos.name(), msg.mPos);
            values.put(BaiduMsgItemColumn.time.name(), msg.pushTime);
            values.put(BaiduMsgItemColumn.msg_type.name(), msg.mMsgType);
            values.put(BaiduMsgItemColumn.url.name(), msg.mUrl);
            values.put(BaiduMsgItemColumn.level.name(), msg.mLevel);
            values.put(BaiduMsgItemColumn.scene_type.name(), msg.sceneType);
            // Stored as enum ordinals, the same encoding MsgUpdateTask writes and
            // UpdateUndisplayCountTask selects on.
            values.put(BaiduMsgItemColumn.read.name(), Status.NO.ordinal());
            values.put(BaiduMsgItemColumn.displayed.name(), Status.NO.ordinal());
            values.put(BaiduMsgItemColumn.command.name(), msg.mCommand);
            values.put(BaiduMsgItemColumn.del.name(), Status.NO.ordinal());
            values.put(BaiduMsgItemColumn.o2o.name(), msg.o2oFrame);
            values.put(BaiduMsgItemColumn.open_type.name(), msg.mOpenType);
            values.put(BaiduMsgItemColumn.scheme.name(), msg.mScheme);
            values.put(BaiduMsgItemColumn.ext.name(), msg.mExt);
            values.put(BaiduMsgItemColumn.flag.name(), msg.foreground);
            // The loop goes on after a failed insert, but the false result still rolls back the
            // rows already inserted.
            if (db.insert(BaiduMsgItemColumn.TABLE_NAME, null, values) == -1) {
                success = false;
            }
        }
        // Called while the transaction is still open: run ends it only after performTransaction
        // returns.
        if (callback != null) {
            callback.onResult(success);
        }
        return success;
    }
}
