/*
 * Background job behind HistoryConfig.setPrivateModeAsync. It rewrites history records for the
 * requested mode while HistoryConfig.updatingPrivateMode is raised. Only when that succeeds does
 * it store nohistory, record the same epoch-seconds time as nohistory_time and notify
 * SearchManager. A PrivateModeResult is handed to RxBus.release whether or not the update worked.
 */
package com.baidu.searchbox.database;

import android.content.Context;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.PreferenceUtils;

final class PrivateModeUpdateTask implements Runnable {

    final boolean privateMode;
    final Context context;

    PrivateModeUpdateTask(boolean isPrivateMode, Context context) {
        privateMode = isPrivateMode;
        this.context = context;
    }

    @Override
    public void run() {
        final boolean isPrivateMode = privateMode;
        final long nohistoryTimeS = System.currentTimeMillis() / 1000;
        HistoryConfig.updatingPrivateMode = true;
        boolean success = HistoryConfig.updateHistoryRecord(isPrivateMode, nohistoryTimeS, false);
        HistoryConfig.updatingPrivateMode = false;
        if (success) {
            BasePreferenceActivity.setBooleanSetting(context, "nohistory", isPrivateMode);
            PreferenceUtils.setLong("nohistory_time", nohistoryTimeS);
            SearchManager.notifyHistoryModeChanged(false);
        }
        HistoryConfig.PrivateModeResult result = new HistoryConfig.PrivateModeResult(success, isPrivateMode);
        RxBus.release(result);
    }
}
