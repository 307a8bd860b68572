/*
 * Deletes preference keys and files listed in an XML resource, then reports completion on the main
 * thread. run reads the stored delete version and parses only newer entries into an
 * SpDeleteCollector. It then removes the listed keys file by file, deletes the listed files, and
 * posts the callback. Both deletion passes read what parsing collected, so loading must come
 * first.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

class SpDeleteTask implements Runnable {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String TAG = "SpDeleteTask";

    private Context mContext;

    private SpDeleteCollector deleteInfo;

    SpTaskCallback callback;

    private File spDir;

    SpDeleteTask(Context context, SpTaskCallback _callback) {
        mContext = context;
        callback = _callback;
        // Parent of the files directory, so each delete entry's srcFile is resolved against the
        // app data directory, not the files directory.
        spDir = context.getFilesDir().getParentFile();
        deleteInfo = new SpDeleteCollector();
    }

    @Override
    public void run() {
        // 0 means no deletion has run yet; SpDeleteRunnable stores 1 afterwards.
        int hasDeleted = QuickConfig.getInstance().getInt(SpHelper.KEY_DELETE_VERSION, 0);
        if (DEBUG) {
            Log.d(TAG, "start delete sp, version = " + hasDeleted);
        }

        //parse delete sp item info
        loadDeleteInfo(hasDeleted);
        if (DEBUG) {
            logDeleteInfo();
        }

        //remove keys
        removeSpKeys();

        //delete files
        deleteStaleFiles();

        if (DEBUG) {
            Log.d(TAG, "delete finished before callback");
        }

        if (callback != null) {
            // The callback runs on the main thread after this method returns. The key removals use
            // apply, so their disk writes may still be pending then.
            SearchBoxApp.getMainHandler().post(new SpDeleteCallbackNotifier(this));
        }
    }

    private void deleteStaleFiles() {
        for (MigrateSpInfo item : deleteInfo.getDeleteFiles()) {
            FileUtils.deleteFile(new File(spDir, item.srcFile));
        }
    }

    private void removeSpKeys() {
        for (Map.Entry<String, HashSet<MigrateSpInfo>> spFileItem : deleteInfo.getSpItems().entrySet()) {
            // "default" selects the app's default preferences; any other name opens that file (see
            // SpHelper.getSp).
            SharedPreferences sp = SpHelper.getSp(mContext, spFileItem.getKey());
            SharedPreferences.Editor editor = sp.edit();

            for (MigrateSpInfo item : spFileItem.getValue()) {
                if (sp.contains(item.srcKey)) {
                    editor.remove(item.srcKey);
                } else {
                    if (DEBUG) {
                        Log.w(TAG, "delete sp, key not exist!, key = " + item.srcKey);
                    }
                }
            }
            // One apply per preference file batches all of its removals; absent keys were skipped
            // above.
            editor.apply();
        }
    }

    private void logDeleteInfo() {
        Log.d(TAG, "=== log  delete sp Map ===");
        for (Map.Entry<String, HashSet<MigrateSpInfo>> spFileItem : deleteInfo.getSpItems().entrySet()) {
            String spFileName = spFileItem.getKey();
            for (MigrateSpInfo item : spFileItem.getValue()) {
                Log.d(TAG, "fromFile = " + spFileName + ", item = " + item.toString());
            }
        }

        Log.d(TAG, "=== log  delete File Set ===");
        for (MigrateSpInfo item : deleteInfo.getDeleteFiles()) {
            Log.d(TAG, "delete File: " + item + item.toString());
        }
    }

    private void loadDeleteInfo(int version) {
        ArrayList<XmlResourceParser> parsers = new ArrayList<>();

        // Only a stored version of 0 loads the v1 list. For any other version the parser list
        // stays empty, parseAll does nothing, and run deletes nothing but still posts the
        // callback.
        if (version == 0) {
            parsers.add(mContext.getResources().getXml(R.xml.sp_delete_info_v1));
        }

        // Only migrateV blocks whose ver is greater than the stored version are collected; for
        // example, stored 0 accepts ver 1.
        deleteInfo.parseAll(parsers, version);
    }
}
