/*
 * Runs SpDeleteTask on a background thread, then stores delete version 1 in QuickConfig so that
 * the cleanup does not run again.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.content.Context;

import com.baidu.disasterrecovery.DisasterRecoveryManager;
import com.baidu.searchbox.config.QuickConfig;

/**
 * 执行删除任务，并标记删除已完成
 */
final class SpDeleteRunnable implements Runnable {
    final Context context;
    final SpTaskCallback callback;

    SpDeleteRunnable(Context _context, SpTaskCallback _callback) {
        context = _context;
        callback = _callback;
    }

    @Override
    public void run() {
        try {
            new SpDeleteTask(context, callback).run();
        } catch (Exception e) {
            // Outside debug a failure is reported and swallowed, so the version marker is still
            // stored; in debug the rethrow skips the marker.
            DisasterRecoveryManager.getInstance(context).handleCrash(e);
            if (SpHelper.DEBUG) {
                throw new RuntimeException(e); //for test only
            }
        }
        QuickConfig.getInstance().putInt(SpHelper.KEY_DELETE_VERSION, 1);
    }
}
