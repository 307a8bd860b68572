package com.baidu.searchbox.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Saving pictures and files to the user's cloud disk, which the separate cloud-disk app does:
 * the app offers it only where that app is installed, and hands it the URL to save.
 */
public final class DeviceUtils {

    /** The cloud-disk app. */
    public static final String CLOUD_DISK_PACKAGE = "com.baidu.netdisk";
    /** The extra that says where a save was started (0 browser, 1 light browser, 2 download). */
    public static final String EXTRA_SOURCE = "source";

    /** Told whether the cloud disk can be used now. */
    public interface ResultListener {
        /** True if the save may go on. */
        void onResult(boolean result);
    }

    /** Same as {@link ResultListener}. */
    public interface OnResultListener extends ResultListener {
    }

    /** Same as {@link ResultListener}. */
    public interface ResultCallback extends ResultListener {
    }

    private DeviceUtils() {
    }

    /** True if the cloud-disk app is installed. */
    public static boolean isCloudSaveSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(CLOUD_DISK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Same as {@link #isCloudSaveSupported(Context)}. */
    public static boolean isDeviceSupported(Context context) {
        return isCloudSaveSupported(context);
    }

    /** Same as {@link #isCloudSaveSupported(Context)}. */
    public static boolean isSupported(Context context) {
        return isCloudSaveSupported(context);
    }

    /** Same as {@link #isCloudSaveSupported(Context)}: whether the download screen shows the cloud entry. */
    public static boolean isYunEntryEnabled(Context context) {
        return isCloudSaveSupported(context);
    }

    /** Tells the listener whether the cloud disk can be used now (its app signs the user in). */
    public static void checkLogin(Context context, ResultListener listener) {
        if (listener != null) {
            listener.onResult(isCloudSaveSupported(context));
        }
    }

    /** Same as {@link #checkLogin(Context, ResultListener)}. */
    public static void createItemView(Context context, ResultListener listener) {
        checkLogin(context, listener);
    }

    /** Same as {@link #checkLogin(Context, ResultListener)}. */
    public static void checkAndRun(Context context, ResultListener listener) {
        checkLogin(context, listener);
    }

    /** Hands the URL to the cloud-disk app to save; false if that app can't take it. */
    public static boolean saveFileToCloud(Context context, String url, int source) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(CLOUD_DISK_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Same as {@link #saveFileToCloud(Context, String, int)}. */
    public static boolean saveToCloudDisk(Context context, String url, int source) {
        return saveFileToCloud(context, url, source);
    }

    /** Opens the cloud-disk app, where saved downloads are found; false if it isn't installed. */
    public static boolean openDownloadHelp(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(CLOUD_DISK_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
