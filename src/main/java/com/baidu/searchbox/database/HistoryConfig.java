/*
 * Static settings for search history: how many entries to keep, whether history sync applies, and
 * private (no-history) mode. Private mode lives in the nohistory boolean setting.
 * setPrivateModeAsync hands a PrivateModeUpdateTask to TaskScheduler. That task raises
 * updatingPrivateMode while it rewrites history records, and during that time setPrivateMode
 * leaves the setting alone.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.search.SearchHistoryWriter;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.PreferenceUtils;

public final class HistoryConfig {

    /*package*/ static boolean updatingPrivateMode = false;

    /**
     * Result of an asynchronous private-mode switch: whether the record update succeeded and which
     * mode was requested.
     */
    public static class PrivateModeResult {
        public boolean success = false;
        public boolean isPrivate = false;
        public PrivateModeResult(boolean success, boolean isPrivate) {
            this.success = success;
            this.isPrivate = isPrivate;
        }
    }

    /**
     * Does nothing when versionCode is empty. Otherwise a count outside 1..20 becomes 20, so 0 or
     * 25 is stored as 20 and 7 is stored as 7, and the version is stored next to it.
     */
    public static void setHistoryCount(final int count, final String versionCode) {
        if (!TextUtils.isEmpty(versionCode)) {
            int new_count = count;
            if (new_count <= 0 || new_count > 20) {
                new_count = 20;
            }
            PreferenceUtils.setInt("history_count", new_count);

            PreferenceUtils.setString("history_count_version", versionCode);
        }
    }

    /**
     * Falls back to 20 when no count has been stored, and to the version "0" in the getter below.
     */
    public static int getHistoryCount() {
        return PreferenceUtils.getInt("history_count", 20);
    }

    public static String getHistoryCountVersion() {
        return PreferenceUtils.getString("history_count_version", "0");
    }

    /**
     * Unlike isHistorySyncAvailable, this is also false while private mode (nohistory) is on.
     */
    public static boolean isHistorySyncEnabled() {
        boolean syncSwitch = PreferenceUtils.getBoolean("search_his_sync_switch", true);
        boolean login = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin();
        boolean noHistory = BasePreferenceActivity.getBooleanSetting(SearchBoxApp.getAppContext(), "nohistory", false);
        return syncSwitch && login && !noHistory;
    }

    public static boolean isHistorySyncAvailable() {
        boolean syncSwitch = PreferenceUtils.getBoolean("search_his_sync_switch", true);
        boolean login = AccountManager2.getInstance(SearchBoxApp.getAppContext()).isLogin();
        return syncSwitch && login;
    }

    public static boolean isPrivateMode(final Context context) {
        boolean isPrivate = BasePreferenceActivity.getBooleanSetting(context, "nohistory", false);
        return isPrivate;
    }

    public static boolean isUpdatingPrivateMode() {
        return updatingPrivateMode;
    }

    /**
     * Always returns true at once. The real outcome arrives later as a PrivateModeResult handed to
     * RxBus.
     */
    public static boolean setPrivateModeAsync(final Context context, final boolean isPrivateMode) {
        TaskScheduler.execute(new PrivateModeUpdateTask(isPrivateMode, context), "Update_Private_Mode");
        return true;
    }

    /**
     * Skipped entirely while a PrivateModeUpdateTask is rewriting records, so the task's own write
     * of nohistory is not overlapped.
     */
    public static synchronized void setPrivateMode(final Context context, final boolean isPrivateMode) {
        if (!isUpdatingPrivateMode()) {
            BasePreferenceActivity.setBooleanSetting(context, "nohistory", isPrivateMode);
            SearchManager.notifyHistoryModeChanged(false);
        }
    }

    /*package*/ static boolean updateHistoryRecord(final boolean isPrivateMode, final long nohsitoryTimeS, final boolean isYesterday) {
        // Passes the negation of the private flag, so turning private mode on calls updateHistory
        // with false.
        return SearchHistoryWriter.updateHistory(!isPrivateMode, nohsitoryTimeS, isYesterday);
    }
}
