/*
 * Entry points for one-time preference migration and cleanup. needsMigrate and needsDelete decide
 * from the presence of the default preferences file and from version markers in QuickConfig.
 * runMigrate executes SpMigrateTask synchronously on the caller's thread, while runDelete hands
 * deletion to TaskScheduler. The IfNeeded methods add a main-process guard, and getSp maps file
 * names to SharedPreferences for both tasks.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.disasterrecovery.DisasterRecoveryManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchboxApplication;
import com.baidu.searchbox.SplashScreen;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;

import java.io.File;

public class SpHelper {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Blocks the caller until migration ends, then stores migrate version 1. Outside debug a
     * failure is reported to DisasterRecoveryManager and swallowed, so the marker is still written
     * and migration is not retried.
     */
    public static void runMigrate(Context context, SpTaskCallback callback) {
        try {
            new SpMigrateTask(context, callback).run();
        } catch (Exception e) {
            DisasterRecoveryManager.getInstance(context).handleCrash(e);
            if (DEBUG) {
                throw new RuntimeException(e);//for test only
            }
        }
        QuickConfig.getInstance().putInt(KEY_MIGRATE_VERSION, 1);
    }

    static final String KEY_MIGRATE_VERSION = "sp_mgted_ver";
    static final String KEY_DELETE_VERSION = "sp_del_ver";

    public static boolean needsMigrate(Context context) {
        boolean result = false;

        // Looks for <package>_preferences.xml under shared_prefs in the app data directory. It
        // returns true only when that file exists and the stored version is below 1.
        File spFile = new File(context.getFilesDir().getParentFile(), "shared_prefs/" + context.getPackageName() + "_preferences.xml");
        if (!spFile.exists()) {
            QuickConfig.getInstance().putInt(KEY_MIGRATE_VERSION, 1); //直接标记为已完成，防止多次检测文件
        } else {
            if (QuickConfig.getInstance().getInt(KEY_MIGRATE_VERSION, 0) < 1) {
                result = true;
            }
        }
        return result;
    }

    public static boolean needsDelete(Context context) {
        boolean result = false;

        // Same test as needsMigrate, but against the delete marker, so the two markers are tracked
        // independently.
        File spFile = new File(context.getFilesDir().getParentFile(), "shared_prefs/" + context.getPackageName() + "_preferences.xml");
        if (!spFile.exists()) {
            QuickConfig.getInstance().putInt(KEY_DELETE_VERSION, 1); //直接标记为已完成，防止多次检测文件
        } else {
            if (QuickConfig.getInstance().getInt(KEY_DELETE_VERSION, 0) < 1) {
                result = true;
            }
        }
        return result;
    }

    public static void runDelete(Context context, final SpTaskCallback callback) {
        // Returns as soon as the runnable is posted, before any deletion has happened.
        TaskScheduler.post(new SpDeleteRunnable(context, callback), "deleteSharedPrefs");
    }

    /**
     * 删除过期的sp key
     * @param context
     */
    public static void deleteSpIfNeeded(Context context) {
        // Runs only in the main process and without a callback, so nothing is notified when
        // deletion finishes.
        if (SearchboxApplication.isMainProcess() && needsDelete(context)) {
            runDelete(context, null);
        }
    }

    /**
     * 如果sp需要迁移，这里切换到SplashScreen展示loading画面.
     *
     * @param context
     */
    public static void migrateSpIfNeeded(final Context context) {
        // Runs only in the main process. context must implement SplashScreen.SplashHost or the
        // cast throws. The splash is shown before migration runs synchronously on this thread.
        if (SearchboxApplication.isMainProcess() && needsMigrate(context)) {
            ((SplashScreen.SplashHost) context).getOwner().show(-1L, true);
            runMigrate(context, null);
        }
    }

    static SharedPreferences getSp(final Context mContext, String spFileName) {
        // The literal "default" selects PreferenceManager's default preferences; any other name
        // opens that file in private mode.
        return "default".equals(spFileName) ? PreferenceManager.getDefaultSharedPreferences(mContext) :
                mContext.getSharedPreferences(spFileName,
                        Context.MODE_PRIVATE);
    }

}
