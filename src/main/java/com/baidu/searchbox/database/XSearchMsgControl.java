/*
 * Declares the PushMsg_table schema and a stored on/off flag exposed through ContextToggle.
 * getCreateTableSql builds the CREATE TABLE statement with msg_id as the text primary key and the
 * other columns as TEXT or INTEGER. isEnabled and setEnabled read and write one boolean in
 * NetConfigStore under a single fixed key, and debug builds log each access.
 */
package com.baidu.searchbox.database;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.observer.ContextToggle;

public final class XSearchMsgControl extends DBControl implements ContextToggle {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static volatile XSearchMsgControl sInstance = null;

    /**
     * Constant names are used directly as column names in the generated SQL.
     */
    public enum PushMsgItemColumn {
        sid,
        msg_id,
        title,
        content,
        iconUrl,
        time,
        pos,
        pageId,
        msg_type,
        url,
        command;
        public static final String TABLE_NAME = "PushMsg_table";
    }

    /**
     * Columns appear in a different order than the enum, which is harmless because every column is
     * referenced by name.
     */
    public static String getCreateTableSql() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(PushMsgItemColumn.TABLE_NAME).append(" (");
        buffer.append(PushMsgItemColumn.msg_id)
              .append(" TEXT PRIMARY KEY,")
              .append(PushMsgItemColumn.sid).append(" TEXT,")
              .append(PushMsgItemColumn.title).append(" TEXT,")
              .append(PushMsgItemColumn.content).append(" TEXT,")
              .append(PushMsgItemColumn.iconUrl).append(" TEXT,")
              .append(PushMsgItemColumn.pos).append(" INTEGER,")
              .append(PushMsgItemColumn.time).append(" INTEGER,")
              .append(PushMsgItemColumn.pageId).append(" TEXT,")
              .append(PushMsgItemColumn.msg_type).append(" INTEGER,")
              .append(PushMsgItemColumn.url).append(" TEXT,")
              .append(PushMsgItemColumn.command).append(" TEXT );");
        return buffer.toString();
    }

    @Override
    public boolean isEnabled(Context app) {
        boolean enable = NetConfigStore.getBoolean(app, "key_read_wo_xsearch_observable", true);
        if (DEBUG) {
            Log.w("News", "hasRead()=" + enable);
        }
        return enable;
    }

    @Override
    public void setEnabled(Context app, boolean enable) {
        if (DEBUG) {
            Log.w("XSearchMsgControl", "setHasRead(" + enable + ")");
        }
        NetConfigStore.putBoolean(app, "key_read_wo_xsearch_observable", enable);
    }

    protected XSearchMsgControl() {
        super(null, null, null);
    }
}
