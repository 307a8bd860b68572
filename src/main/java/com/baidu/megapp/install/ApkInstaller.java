/*
 * Starts plugin APK installs by sending an intent to ApkInstallerService, and deletes a plugin's
 * installed APK, its package directory and its data files. A static list of pending package names,
 * guarded by the class lock, records installs that have been handed to the service.
 * startInstallService adds a name before it starts the service and removes it again if
 * startService throws. removePending lets other code clear a name once its install ends.
 * installFromAssets checks that list first, so a second call for the same package returns 0
 * instead of starting another install.
 */
package com.baidu.megapp.install;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.PluginInstaller;
import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.BannerDataManager;
import com.baidu.megapp.util.FileUtils;
import com.baidu.megapp.util.InputDialogPresenterImpl;
import com.baidu.megapp.util.MegUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class ApkInstaller {
    /**
     * Holds the package names whose install was sent to the service and not yet cleared. Each name
     * appears at most once, because addPending checks contains before adding. The list is only
     * touched inside methods that lock ApkInstaller.class.
     */
    private static LinkedList<String> pendingPackages = new LinkedList();

    public interface InstallListener {
        void onStart();
    }

    public static File getMegappDir(Context context) {
        File dir = context.getDir("megapp", 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Returns null when the package manager has no record for the package or its recorded path is
     * null or empty. It does not check that the file exists.
     */
    public static File getApkFile(Context context, String packageName) {
        MAPackageInfo info = MAPackageManager.getInstance(context).getPackageInfo(packageName);
        return (info == null || info.srcApkPath == null || info.srcApkPath.length() <= 0) ? null : new File(info.srcApkPath);
    }

    public static synchronized void removePending(String packageName) {
        synchronized (ApkInstaller.class) {
            if (!TextUtils.isEmpty(packageName)) {
                pendingPackages.remove(packageName);
            }
        }
    }

    /**
     * Behaves like removePending, but also does nothing when context is null. The context is not
     * used otherwise.
     */
    public static synchronized void removePendingChecked(Context context, String packageName) {
        synchronized (ApkInstaller.class) {
            if (!(context == null || TextUtils.isEmpty(packageName))) {
                pendingPackages.remove(packageName);
            }
        }
    }

    /**
     * Installs the APK bundled in the assets unless an installed copy is not older.
     * Returns 0 if an install is already pending, 1 if the install was started, -1 otherwise.
     */
    public static synchronized int installFromAssets(Context context, String packageName, String assetName, InstallListener listener) {
        // The default of -1 is returned in three cases: the header comparison says not to install,
        // reading or parsing a header fails, or startInstallService returns false.
        int result = -1;
        if (isPending(packageName)) {
            result = 0;
        } else {
            MAPackageInfo info = MAPackageManager.getInstance(context).getPackageInfo(packageName);
            // When there is no installed record, or the recorded file is missing or empty, the
            // comparison is skipped and the install starts straight from the asset.
            if (info != null && info.srcApkPath != null) {
                File apkFile = new File(info.srcApkPath);
                if (apkFile.exists() && apkFile.isFile() && apkFile.length() > 0L) {
                    InputStream installedStream = null;
                    InputStream assetStream = null;
                    try {
                        installedStream = new FileInputStream(apkFile);
                        InputDialogPresenterImpl installed = FileUtils.parseHeader(installedStream);
                        assetStream = context.getAssets().open(assetName);
                        if (installed.match(FileUtils.parseHeader(assetStream)) >= 0) {
                            return result;
                        }
                    } catch (Exception e) {
                        if (MegUtils.isDebug()) {
                            e.printStackTrace();
                        }
                        // Any failure while opening or parsing either header aborts with -1 and
                        // does not install.
                        return result;
                    } finally {
                        if (installedStream != null) {
                            try {
                                installedStream.close();
                            } catch (IOException e) {
                                if (MegUtils.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (assetStream != null) {
                            try {
                                assetStream.close();
                            } catch (IOException e) {
                                if (MegUtils.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            if (startInstallService(context, packageName, "assets://" + assetName, listener)) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Returns the result of startInstallService directly. It skips the pending check and the
     * header comparison that installFromAssets does.
     */
    public static boolean installFromFile(Context context, String packageName, String filepath, InstallListener listener) {
        return startInstallService(context, packageName, "file://" + filepath, listener);
    }

    private static synchronized boolean isPending(String packageName) {
        boolean contains;
        synchronized (ApkInstaller.class) {
            contains = pendingPackages.contains(packageName);
        }
        return contains;
    }

    private static synchronized void addPending(String packageName) {
        synchronized (ApkInstaller.class) {
            if (!pendingPackages.contains(packageName)) {
                pendingPackages.add(packageName);
            }
        }
    }

    /**
     * The package is marked pending before listener.onStart and before startService, so a
     * concurrent installFromAssets for the same package already sees it. If startService throws a
     * RuntimeException, the mark is undone and false is returned. A null package name returns
     * false without calling the listener.
     */
    private static boolean startInstallService(Context context, String packageName, String uri, InstallListener listener) {
        boolean ret = false;
        if (packageName != null) {
            addPending(packageName);
            if (listener != null) {
                listener.onStart();
            }
            // setClass makes the intent explicit, aimed at ApkInstallerService. The service
            // receives the package name and the source string as extras.
            Intent intent = new Intent("com.baidu.megapp.action.install");
            intent.setClass(context, ApkInstallerService.class);
            intent.putExtra("package_name", packageName);
            intent.putExtra("install_src_file", uri);
            try {
                context.startService(intent);
                ret = true;
            } catch (RuntimeException e) {
                if (MegUtils.isDebug()) {
                    e.printStackTrace();
                }
                removePending(packageName);
            }
        }
        return ret;
    }

    /**
     * Deletes the APK file first, then the package directory recursively. An IOException from
     * deleteDir is logged and not rethrown. The results of File.delete are ignored.
     */
    public static void deletePackage(Context context, String packageName) {
        File apkFile = getApkFile(context, packageName);
        if (apkFile != null) {
            apkFile.delete();
        }
        File srcDir = PluginInstaller.getPackageDir(context, packageName);
        if (srcDir != null) {
            try {
                FileUtils.deleteDir(srcDir);
            } catch (IOException e) {
                if (MegUtils.isDebug()) {
                    e.printStackTrace();
                }
                BannerDataManager.log("MegLocalLogTracker", "ApkInstaller deletePackage IOException:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Deletes the files that PackageFileFilter accepts for this package from the app's databases
     * and shared_prefs directories, skipping subdirectories. listFiles returns null when a
     * directory is missing or unreadable, which is why each result is checked before the loop.
     */
    public static void deletePackageData(Context context, String packageName) {
        String dataDirName = context.getApplicationInfo().dataDir;
        PackageFileFilter pkgFilter = new PackageFileFilter(packageName);
        File[] toDelete = new File(dataDirName, "databases").listFiles(pkgFilter);
        if (toDelete != null) {
            for (File file : toDelete) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        toDelete = new File(dataDirName, "shared_prefs").listFiles(pkgFilter);
        if (toDelete != null) {
            for (File file2 : toDelete) {
                if (file2.isFile()) {
                    file2.delete();
                }
            }
        }
    }
}
