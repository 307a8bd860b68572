/*
 * Removes the preset package's download task through DownloadManager, using a task id read from
 * the default shared preferences.
 */
package com.baidu.searchbox.preset;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.DownloadManager;

public class PresetDownloadManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private DownloadManager downloadManager;
    private String mPackageName;
    private ContentResolver mResolver;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;
    private int presetVersion = 0;

    public PresetDownloadManager(Context context, String packageName) {
        mResolver = context.getApplicationContext().getContentResolver();
        mSp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        mEditor = mSp.edit();
        mPackageName = packageName;
        downloadManager = new DownloadManager(mResolver, packageName);
        // Falls back to 0 when the key has never been written.
        presetVersion = mSp.getInt("preset4.2", 0);
    }

    public void removeDownloadTask(long downloadId) {
        downloadManager.remove(downloadId);
    }

    public void removePresetDownloadTask() {
        // -1 marks that no task id was stored; in that case nothing is removed.
        long downloadId = mSp.getLong("preset_download_task_id", -1);
        if (downloadId != -1) {
            removeDownloadTask(downloadId);
        }
    }
}
