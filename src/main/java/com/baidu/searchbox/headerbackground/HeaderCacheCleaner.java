/*
 * Wipes all locally cached header state in one call: deleteAllHeaders resets the self-mode flag in
 * the default preferences, then removes self header files and header JSON files from the app's
 * internal files directory, then clears the stored download-version list in a separate preference
 * file. The three helpers share no state, and each one commits its own preference edit
 * synchronously.
 */
package com.baidu.searchbox.headerbackground;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

public class HeaderCacheCleaner {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Clear selfMode flag
     */
    private static void clearSelfMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("KEY_SELF_MODE", false);
        editor.commit();
    }
    /**
     * Delete self header files
     */
    private static void deleteSelfHeaderFiles(Context context) {
        String[] fileNames = context.getFilesDir().list();
        for (String fileName : fileNames) {
            // Matching is by name prefix only, so every file in the internal files directory that
            // starts with this prefix is removed, whatever it contains.
            if (fileName.startsWith("SELF_HEADER_")) {
                context.deleteFile(fileName);
            }
        }
    }
    /**
     * Delete header json files
     */
    private static void deleteHeaderJsonFiles(Context context) {
        String[] fileNames = context.getFilesDir().list();
        for (String fileName : fileNames) {
            if (fileName.startsWith("HEADER-JSON-")) {
                context.deleteFile(fileName);
            }
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("HEADER_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing null for a string key removes the key from the preference file, so later reads
        // of the version list get their default value.
        editor.putString("all_download_versions", null);
        editor.commit();
    }

    public static void deleteAllHeaders(Context context) {
        if (DEBUG) {
            Log.i("HomeHeader", "HeaderManager#deleteAllHeaderBefore() ========== ");
        }
        // Preferences are reset before any file is deleted, and every step commits or deletes on
        // the calling thread, so this call blocks until all the disk work is done.
        clearSelfMode(context);
        deleteSelfHeaderFiles(context);
        deleteHeaderJsonFiles(context);
    }
}
