/*
 * Checks a downloaded plugin file and hands it to the package manager for installation, moving
 * each package's install task forward by sending it numbered messages. install refuses an open
 * plugin, then prepareInstall looks up the install record and the plugin group. A record in state
 * 2 is treated as a patch and is checked, applied and rechecked on a new background thread; any
 * other state checks the full APK's package info and MD5 on the calling thread. Files that pass go
 * to installApk, whose callback reports statistics and sends message 1 on success or 43 on failure
 * to the task cached for the package.
 */
package com.baidu.searchbox.aps.center.install.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.install.IInstallCallBack;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager;
import com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager.PluginInstallRecord;
import com.baidu.searchbox.aps.center.install.file.PluginFileVerifier;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;

import java.io.File;

public final class PluginInstallProcessor {
    private static final String TAG = "PInstallProcessM";

    /**
     * Application context used for every manager lookup in this class.
     */
    Context context;
    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile PluginInstallProcessor instance;

    private PluginInstallProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PluginInstallProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginInstallProcessor.class) {
                if (instance == null) {
                    instance = new PluginInstallProcessor(context);
                }
            }
        }
        return instance;
    }

    /**
     * record is not used. Only the task cached for packageName receives message 43, so a task must
     * already be cached for the package.
     */
    final void setPatchFailed(String packageName, PluginInstallRecord record) {
        PluginInstallCache.getInstance(context).getTask(packageName).sendMessage(43, new int[0]);
    }

    /**
     * Sends message 1 to the cached task; record is not used.
     */
    private void setInstallState(String packageName, PluginInstallRecord record) {
        PluginInstallCache.getInstance(context).getTask(packageName).sendMessage(1, new int[0]);
    }


    /**
     * Return codes: -1 plugin open, -3 no install record, -4 no download plugin in the group, -5
     * full-file check failed, 1 install requested. For a patch, 1 means only that the background
     * thread started; the outcome arrives later as task messages.
     */
    public int install(String packageName, PluginInstallParams parameters) {
        if (isPluginOpened(packageName)) {
            return -1;
        }
        return prepareInstall(packageName, parameters);
    }

    private boolean isPluginOpened(String packageName) {
        return PluginInvokeManager.getInstance(context).hasOpen(packageName);
    }

    private int prepareInstall(final String pkgName, final PluginInstallParams parameters) {
        final PluginInstallRecord record = PluginInstallRecordManager.getInstance(context).getRecord(pkgName);
        if (record == null) {
            return -3;
        }

        final PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(context, pkgName);

        if (pluginGroup.downloadPlugin == null) {
            return -4;
        }

        // state 2: the downloaded file is a patch that has to be applied first
        if (record.state == 2) {
            // The patch work runs on its own thread, so its result cannot be returned; it is
            // delivered through handleInstallResult or installApk's callback instead.
            CommonUtils.newThread(new Runnable() {

                @Override
                public void run() {
                    // A missing patch MD5, a missing file path or an MD5 mismatch all count as a
                    // bad patch. The checks short-circuit, so no file is read when either string
                    // is empty.
                    if (TextUtils.isEmpty(pluginGroup.downloadPlugin.patchMd5)
                            || TextUtils.isEmpty(record.filePath)
                            || !verifyFileMd5(new File(record.filePath), pluginGroup.downloadPlugin.patchMd5)) {
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "handleDownloadPluginInstall: patch file error!");
                        }
                        PluginStatisticManager.getInstance(context).reportCheckDownloadApk(4, pkgName, "", -1);
                        handleInstallResult(pkgName, record, parameters.newDownload);
                    } else {
                        // A null result means no patched APK could be produced from the record's
                        // file.
                        File newApkFile = PluginFileVerifier.getPatchFile(context, pluginGroup.downloadPlugin, record);

                        if (newApkFile == null) {
                            if (BaseConfiger.isDebug()) {
                                Log.d(TAG, "handleDownloadPluginInstall: patch file == null");
                            }
                            handleInstallResult(pkgName, record, parameters.newDownload);
                        } else {
                            // The record now points at the patched APK, so both saveRecord in
                            // handleInstallResult and installApk use the new path.
                            record.filePath = newApkFile.getAbsolutePath();

                            // The patched file gets only the package-name check, not a full-file
                            // MD5 check.
                            if (!checkPackageInfo(pkgName, newApkFile)) {
                                handleInstallResult(pkgName, record, parameters.newDownload);
                            } else {
                                PluginStatisticManager.getInstance(context).reportCheckDownloadApk(0, pkgName, "", -1);
                                installApk(pkgName, record);
                            }
                        }
                    }
                }
            }, "patchInstallDownloadPlugin").start();
            return 1;
        } else if (checkApkForInstall(pkgName, new File(record.filePath), pluginGroup.downloadPlugin.fullApkMd5)) {
            PluginStatisticManager.getInstance(context).reportCheckDownloadApk(0, pkgName, "", -1);
            return installApk(pkgName, record);
        } else {
            if (BaseConfiger.isDebug()) {
                Log.i(TAG, "check Apk is wrong: checkApkForInstall!");
            }
            return -5;
        }
    }

    /**
     * Saves the record first so its current path and state persist. A new download then reports a
     * patch_error statistic, if parameters are still cached, and sends 43; any other download
     * sends message 12.
     */
    private void handleInstallResult(final String packageName, final PluginInstallRecord record,
            final boolean newDownload) {
        if (record != null) {
            PluginInstallRecordManager.getInstance(context).saveRecord(record);
        }

        if (newDownload) {
            if (PluginInstallCache.getInstance(context).getParams(packageName) != null) {
                PluginStatisticManager.getInstance(context).reportInstall(2, packageName, "patch_error");
            }
            setPatchFailed(packageName, record);
        } else {
            PluginInstallCache.getInstance(context).getTask(packageName).sendMessage(12, new int[0]);
        }
    }

    /**
     * Returns 1 as soon as the install is requested; success or failure comes back later through
     * the callback.
     */
    private int installApk(String packageName, PluginInstallRecord record) {
        final Context context = this.context;
        final String pkgName = packageName;
        final PluginInstallRecord installRecord = record;

        IInstallCallBack mIInstallCallBack = new IInstallCallBack() {

            @Override
            public void onPacakgeInstalled(String packageName) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "megappInstallDownloadPlugin onPacakgeInstalled: packageName=" + packageName);
                }

                // This packageName is the callback's own parameter, not the outer one. Statistics
                // are reported only while install parameters are still cached for it.
                PluginInstallParams ip = PluginInstallCache.getInstance(context).getParams(packageName);
                if (ip != null) {
                    PluginStatisticManager.getInstance(context).reportInstall(1, packageName, "Install Type: " + ip.installType);
                }

                setInstallState(packageName, installRecord);
            }

            @Override
            public void onPackageInstallFail(String packageName, String errorinfo, String statistic_info) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "megappInstallDownloadPlugin onPackageInstallFail: packageName=" + packageName);
                }
                PluginInstallParams ip = PluginInstallCache.getInstance(context).getParams(packageName);
                if (ip != null) {
                    PluginStatisticManager.getInstance(context).reportInstall(2, packageName, "Install Type: " + ip.installType + " | " + statistic_info);
                }
                // A failed install sends the same message 43 as a bad patch.
                setPatchFailed(packageName, installRecord);
            }
        };
        MAPackageManager.getInstance(context).installApkFile(pkgName, record.filePath, mIInstallCallBack);
        return 1;
    }

    private boolean verifyFileMd5(File file, String md5) {
        return PluginFileVerifier.isMd5Match(file, md5);
    }

    private boolean checkApkForInstall(String packageName, File apkFile, String md5) {
        return checkPackageInfo(packageName, apkFile) && checkFullMd5(packageName, apkFile, md5);
    }

    /**
     * Returns false for an empty name or a null or missing file, without reporting anything. An
     * archive that cannot be parsed reports check code 1, and a package-name mismatch reports code
     * 2 with the archive's own name and versionCode.
     */
    private boolean checkPackageInfo(String packageName, File apkFile) {
        boolean res = true;

        if (TextUtils.isEmpty(packageName) || null == apkFile) {
            return false;
        }

        if (!apkFile.exists()) {
            return false;
        }

        PackageManager mgr = context.getPackageManager();
        PackageInfo info = mgr.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);

        if (null == info) {
            res = false;
            PluginStatisticManager.getInstance(context).reportCheckDownloadApk(1, packageName, "", -1);
        } else if (!TextUtils.equals(packageName, info.packageName)) {
            res = false;
            PluginStatisticManager.getInstance(context).reportCheckDownloadApk(2, packageName, info.packageName, info.versionCode);
        }

        return res;
    }

    /**
     * On a mismatch the archive is parsed only to add detail to the code-3 report; if parsing
     * fails, the report still goes out with an empty name and version -1.
     */
    private boolean checkFullMd5(String packageName, File apkFile, String md5) {
        boolean md5_ok = PluginFileVerifier.isMd5Match(apkFile, md5);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkFullMd5 isMatch=" + md5_ok);
        }

        if (!md5_ok) {
            PackageManager mgr = context.getPackageManager();
            PackageInfo info = mgr.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);

            if (null == info) {
                PluginStatisticManager.getInstance(context).reportCheckDownloadApk(3, packageName, "", -1);
            } else {
                PluginStatisticManager.getInstance(context).reportCheckDownloadApk(3, packageName, info.packageName, info.versionCode);
            }
        }
        return md5_ok;
    }

}
