package com.baidu.searchbox;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.update.UpdateDelayStore;
import com.baidu.searchbox.update.UpdateUbcStatistic;

import java.io.File;

/**
 * Checks a downloaded update package against the MD5 that the update carried, off the main
 * thread, and installs it only when they match; a package that does not match is deleted and
 * the user is told that the update failed.
 */
class CheckMd5InstallTask implements Runnable {
    final DownloadInstallReceiver receiver;
    final String path;
    final String md5;

    CheckMd5InstallTask(DownloadInstallReceiver receiver, String path, String md5) {
        this.receiver = receiver;
        this.path = path;
        this.md5 = md5;
    }

    @Override
    public void run() {
        final Context context = AppRuntime.getAppContext();
        File apk = path != null ? new File(path) : null;
        if (apk != null && apk.exists() && UpdateDelayStore.isMd5Matched(apk, md5)) {
            receiver.installApk(context, path);
            UpdateDelayStore.getInstance(context).clearDelayInfo();
            // 统计安装完成
            UpdateUbcStatistic.statisticInstalled("normal");
        } else {
            if (apk != null && apk.exists()) {
                apk.delete();
            }
            AppRuntime.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.update_failed_message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
