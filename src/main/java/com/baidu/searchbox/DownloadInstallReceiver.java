/*
 * Reacts to a finished download by reading its row from the URI in the intent and deciding whether
 * to install an update. A successful delayed background download is installed right away.
 * Otherwise stored delay info decides: with none, nothing happens; with no MD5 the APK installs at
 * once; with an MD5 a background task checks it before installing. A failed download shows a
 * toast. The parent receiver's handling runs first.
 */
package com.baidu.searchbox;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.update.UpdateDelayStore;
import com.baidu.searchbox.update.UpdateInstaller;
import com.baidu.searchbox.update.UpdateUbcStatistic;

import java.io.File;

public class DownloadInstallReceiver extends OpenDownloadReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Context ct = context.getApplicationContext();

        ContentResolver resolver = context.getContentResolver();
        Uri uri = intent.getData();

        if (uri != null) {
            Cursor c = null;
            try {
                // Only the first row is read, and only its path and status columns are used.
                c = resolver.query(uri, new String[]{ "_id", "_data", "mimetype", "status" }, null, null, null);
                String path = null;
                // With an empty cursor the path stays null and the status stays 0 before the
                // status checks.
                int status = 0;
                if (c != null && c.moveToFirst()) {
                    path = c.getString(c.getColumnIndex("_data"));
                    status = c.getInt(c.getColumnIndex("status"));
                }
                // 下载成功
                if (Downloads.isStatusCompleted(status) && Downloads.isStatusSuccess(status)) {
                    // 统计下载完成
                    StatisticsHelper.onEvent(context, "011910");
                    UpdateUbcStatistic.statisticDownloaded("normal");
                    UpdateDelayStore.DelayInfo infoAll = UpdateDelayStore.getInstance(context).getAllDelayInfo();
                    // Delayed background downloads are installed here and return early, skipping
                    // the delay-info steps below.
                    if (null != path && UpdateDelayStore.getInstance(context).isDelayDownload(uri, infoAll)) {
                        File apkFile = new File(path);
                        if (apkFile.exists()) {
                            long id = ContentUris.parseId(uri);
                            UpdateDelayStore.getInstance(context).installDelayApk(id, apkFile, infoAll);
                            UpdateUbcStatistic.statisticInstalled("normal");
                            return; // 如果是背景延时下载完成，直接安装
                        }
                    }
                    UpdateDelayStore.DelayInfo delayInfo = UpdateDelayStore.getInstance(context).getDelayInfo();
                    // No stored delay info means there is no pending update to install, so the
                    // method returns.
                    boolean update = (null == delayInfo);
                    if (update) {
                        return;
                    }
                    String md5 = delayInfo.getMd5();
                    // Without an MD5 the APK installs directly and the delay info is cleared. With
                    // an MD5 the check and install run off the main thread in CheckMd5InstallTask.
                    if (null == md5) {
                        installApk(ct, path);
                        UpdateDelayStore.getInstance(context).clearDelayInfo();
                        // 统计安装完成
                        UpdateUbcStatistic.statisticInstalled("normal");
                    } else {
                        // 带md5校验更新的继续按照正常流程
                        TaskScheduler.execute(new CheckMd5InstallTask(this, path, md5), "CheckMD5InstallAPK");
                    }
                } else if (Downloads.isStatusError(status)) {
                    Toast.makeText(ct, R.string.update_failed_message, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                if (AppRuntime.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 安装apk文件
     * @param context 上下文
     * @param path apk文件路径
     */
    final void installApk(Context context, String path) {
        // Uri.parse serves only as a check: if it throws, the failure toast is shown and no
        // install is tried.
        try {
            Uri.parse(path);
        } catch (Exception e) {
            Toast.makeText(context, R.string.update_failed_message, Toast.LENGTH_LONG).show();
            return;
        }
        UpdateInstaller.install(context, path);
    }

}
