/*
 * Helpers for handing off to the app-search package and to other apps: asking the system to
 * install an APK file, checking that an archive parses, checking that the app-search package is
 * present at a minimum version, sending the app-search launch intent, and opening another
 * package's launcher activity. Each method is static and keeps no state; callers pass the Context
 * that is used both for package queries and for starting activities.
 */
package com.baidu.appsearch.lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.List;

public final class AppSearchUtils {
    /**
     * Logging switch for this class; it follows the app-wide debug flag, so stack traces are
     * printed only when that flag is on.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * 询问系统安装
     *
     * @param context
     * @param install 要安装的文件
     */
    public static void installApk(Context context, File install) {
        // The default flags start the installer in a new task, which a non-Activity context needs,
        // and keep the installer out of the back-stack history.
        installApk(context, install, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    public static void installApk(Context context, File install, int flags) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("AppSearchUtils", "exception: searchbox start system install ui");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.fromFile(install),
                    "application/vnd.android.package-archive");
            intent.setFlags(flags);
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME,
                    context.getPackageName());
            // The platform package-installer activity is tried first by explicit component; if
            // anything in this block throws, the catch clears the component and lets the system
            // pick any handler for the APK MIME type.
            intent.setComponent(new ComponentName("com.android.packageinstaller",
                            "com.android.packageinstaller.PackageInstallerActivity"));
            // The shared utility adjusts how the file URI is exposed before the start; an
            // exception here also falls through to the implicit retry.
            Utility.processFileUriIntent(
                    context, install, intent);
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(null);
            try {
                // A second failure is only printed, so the caller never sees an exception and gets
                // no signal that nothing opened.
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * @param file
     * @param context
     * @return tag file is install package
     */
    public static boolean isPackageArchive(String file, Context context) {
        // getPackageArchiveInfo returns null when the path does not parse as an APK, and that null
        // check is the only test made; the requested signatures are never read.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file,
                PackageManager.GET_SIGNATURES);
        return packageInfo != null;
    }

    /**
     * 是否安装应用搜索
     *
     * @param context Context
     * @return tag
     */
    public static boolean isAppSearchInstalled(Context context) {
        PackageInfo packageInfo = null;
        boolean installed = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.baidu.appsearch",
                    PackageManager.GET_SIGNATURES);
            // Installed means the package was found, its name matches, and its versionCode is at
            // least 16783368; an older install returns false just like a missing one, whose
            // NameNotFoundException is swallowed.
            if (packageInfo != null
                    && packageInfo.packageName.equals("com.baidu.appsearch")
                    && packageInfo.versionCode >= 16783368) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return installed;
    }

    public static void launchAppSearch(Context context, boolean needSafeStart) {
        // The string extras select the invoker behaviour inside the app-search package, and id
        // passes this app's package name as the caller.
        Intent returnIntent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
        returnIntent.setPackage("com.baidu.appsearch");
        returnIntent.putExtra("func", "1");
        returnIntent.putExtra("backop", "0");
        returnIntent.putExtra("quitop", "1");
        returnIntent.putExtra("id", context.getPackageName());

        // With needSafeStart the shared helper performs the start; otherwise a non-Activity
        // context gets FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity task,
        // and a failed start throws to the caller.
        if (needSafeStart) {
            Utility.startActivitySafely(context, returnIntent, false);
        } else {
            if (!(context instanceof Activity)) {
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(returnIntent);
        }
    }

    /**
     * <p>Description: 启动包的MainActivity</p>
     * @param context context
     * @param packageName 包名
     */
    public static void launchPackageMainActivity(final Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        boolean handled = false;
        Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
        intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
        intentToResolve.setPackage(packageName);
        // The package's launcher activities are queried and the first one is taken, then started
        // by explicit component so no chooser appears.
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intentToResolve, 0);
        if (ris != null && ris.size() > 0) {
            ResolveInfo ri = ris.iterator().next();
            if (ri != null) {
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    handled = true;
                } catch (ActivityNotFoundException e) {
                    handled = false;
                }
            }
        }

        // Every failure path (no launcher activity, a null entry, or ActivityNotFoundException)
        // ends in the same toast; an empty package name returned earlier with no toast.
        if (!handled) {
            String toastTitle = context.getResources().getText(R.string.app_can_not_open_toast).toString();
            Toast.makeText(context, toastTitle, Toast.LENGTH_SHORT).show();
        }
    }
}
