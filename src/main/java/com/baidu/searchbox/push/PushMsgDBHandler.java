/*
 * Deletes old push message rows when the cleanup message arrives on the looper it is given, and
 * ignores every other message. It uses the controller's database helper under the controller's
 * lock, and logs failures only in debug builds.
 */
package com.baidu.searchbox.push;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs the cleanup that PushMsgDBController.scheduleCleanup queues (message 3000): rows of
 * the PushMsg table older than three days are deleted.
 */
class PushMsgDBHandler extends Handler {
    private static final int MSG_CLEANUP = 3000;
    /**
     * Three days in milliseconds: 3 × 24 × 3600 × 1000.
     */
    private static final long MAX_AGE = 259200000L;

    final PushMsgDBController controller;

    PushMsgDBHandler(PushMsgDBController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_CLEANUP) {
            return;
        }
        synchronized (controller) {
            if (controller.dbHelper == null) {
                return;
            }
            SQLiteDatabase db = null;
            try {
                db = controller.dbHelper.getWritableDatabase();
                // With now at 300000000, rows whose timestamp is below 40800000 are deleted.
                db.delete("PushMsg", "timestamp<?",
                        new String[] {String.valueOf(System.currentTimeMillis() - MAX_AGE)});
            } catch (Exception e) {
                if (PushMsgDBController.DEBUG) {
                    Log.w("PushMsgDB", "cleanup failed", e);
                }
            } finally {
                // Runs even when the delete throws. If getWritableDatabase itself fails, db stays
                // null and nothing is closed.
                if (db != null) {
                    db.close();
                }
            }
        }
    }
}
