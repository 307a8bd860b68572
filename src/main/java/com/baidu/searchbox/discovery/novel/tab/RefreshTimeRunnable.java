/*
 * Shows the stored last pull-refresh time as the bookshelf list's last-updated label, read from
 * the app's default shared preferences.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.AppRuntime;

/**
 * 更新下拉事件
 */
class RefreshTimeRunnable implements Runnable {
    final NovelBookShelfFragment fragment;

    RefreshTimeRunnable(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext());
        // Null when no refresh time has been stored, and that null is passed to the label as is.
        String record = sp.getString("novel_last_refresh_time", null);
        fragment.mPullRefreshListView.setLastUpdatedLabel(record);
    }
}
