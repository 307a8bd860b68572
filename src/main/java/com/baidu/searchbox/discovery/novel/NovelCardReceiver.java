/*
 * Handles novel broadcasts by forwarding each one to an open detail activity, dropping repeats of
 * a timestamp seen within the last two minutes, and handing the novel info to a background task
 * that saves it. The timestamp list is static, so repeats are detected across all receiver
 * instances, and it is pruned each time a new timestamp is added.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;
import com.baidu.searchbox.story.NovelBookInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NovelCardReceiver extends BroadcastReceiver {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    /**
     * Shared by every receiver instance; it holds timestamps received within about the last two
     * minutes.
     */
    private static List<Long> recentTimestamps = Collections.synchronizedList(new ArrayList<Long>());
    Context mContext;
    public NovelCardReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long timestamp = intent.getLongExtra("key_timestamp", 0);
        // The activity is notified before the duplicate check, so it still sees repeated
        // broadcasts.
        if (mContext instanceof DiscoveryNovelDetailActivity) {
            ((DiscoveryNovelDetailActivity) mContext).notifyReadInfo(intent);
        }
        // A missing or zero timestamp skips de-duplication, so such broadcasts are always
        // processed.
        if (timestamp != 0) {
              if (recentTimestamps.contains(timestamp)) {
                  return;
              }
              recentTimestamps.add(timestamp);
              pruneRecentTimestamps();
        }
        if (DEBUG) {
            Log.d("NovelCardReceiver", "receiver timestamp: " + timestamp);
        }
        NovelBookInfo bi = (NovelBookInfo) intent.getSerializableExtra("key_novel_info");

        boolean addBS = intent.getBooleanExtra("key_novel_add_bookshelf", false);
        // The shortcut is added before the id is parsed, so it is added even if parsing fails
        // below.
        if (addBS) {
            addNovelShortcut(context);
        }
        long gid;
        try {
            // A non-numeric id ends handling without saving anything.
            gid = Long.parseLong(bi.getId());
        } catch (NumberFormatException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return;
        }
        NovelCardSaveRunnable run = new NovelCardSaveRunnable(this, addBS, gid, bi);
        TaskScheduler.execute(run, "followbook");

    }

    public static void addNovelShortcut(Context context){
        AutoRefreshDbHelper db = AutoRefreshDbHelper.getInstance(context);
        if (db.isApplied()) {
            CloudShortcutSpUtil.parseDeskIconProtocol(context, CloudShortcutSpUtil.ShortCutType.NOVEL,
                    CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
        }
    }

    private void pruneRecentTimestamps() {
        long now = System.currentTimeMillis();
        // 倒序遍历，删除元素时不会跳过下一个
        for (int i = recentTimestamps.size() - 1; i >= 0; i--) {
            Long timestamp = recentTimestamps.get(i);
            // Uses the absolute gap, so a timestamp more than 120000 ms in the future is also
            // dropped.
            if (Math.abs(now - timestamp) >= 1000 * 60 * 2) { // 2min
                recentTimestamps.remove(timestamp);
            }
        }
    }
}
