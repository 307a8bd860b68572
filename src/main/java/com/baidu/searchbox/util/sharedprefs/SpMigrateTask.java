/*
 * Moves preference values named in an XML resource to other preference keys or to plain files,
 * then removes the source keys. run reads the stored migrate version and parses only newer
 * migrateV blocks into a MigrateSpCollector. It copies preference-to-preference items version by
 * version, writes preference-to-file items, and finally posts the callback to the main thread if
 * one was given. A source key is removed only after its value reached the target editor or its
 * file, so a value that could not be moved stays where it was.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.QuickConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * migrate pattern:
 * 1. get sp key & XML
 * 2. copy sp data to destination sp or local file.
 * 3. remove source sp keys
 *
 */
class SpMigrateTask implements Runnable {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String TAG = "SpMigrateTask";

    private Context mContext;

    private MigrateSpCollector migrateInfo;

    SpTaskCallback callback;

    public SpMigrateTask(Context context, SpTaskCallback _callback) {
        mContext = context;
        callback = _callback;
        migrateInfo = new MigrateSpCollector();
    }


    @Override
    public void run() {
        // 0 means migration has never run; SpHelper.runMigrate stores 1 after this task.
        int hasMigrateVersion = QuickConfig.getInstance().getInt(SpHelper.KEY_MIGRATE_VERSION, 0);
        if (DEBUG) {
            Log.d(TAG, "start Migrate Sp, version = " + hasMigrateVersion);
        }

        //parse migrate sp item info
        loadMigrateInfo(hasMigrateVersion);
        if (DEBUG) {
            logMigrateInfo();
        }

        //migrate sp to sp
        migrateToSp();

        //migrate sp to local file
        migrateToFiles();

        if (DEBUG) {
            Log.d(TAG, "migrate finish before callback!");
        }

        if (callback != null) {
            // The callback runs on the main thread after this method returns. Edits made with
            // apply may not be on disk yet.
            SearchBoxApp.getMainHandler().post(new SpMigrateCallbackNotifier(this));
        }
    }

    private void logMigrateInfo() {
        Log.d(TAG, "=== log  Migrate To Sp Map ===");
        for (ArrayMap<String, ArrayMap<String, HashSet<MigrateSpInfo>>> toSpFiles : migrateInfo.getMigrateToSpMap().values()) {
            for (Map.Entry<String, ArrayMap<String, HashSet<MigrateSpInfo>>> toSpFileItem : toSpFiles.entrySet()) {
                String toSpFileName = toSpFileItem.getKey();
                for (Map.Entry<String, HashSet<MigrateSpInfo>> fromSpFileItem : toSpFileItem.getValue().entrySet()) {
                    String fromSpFile = fromSpFileItem.getKey();
                    for (MigrateSpInfo item : fromSpFileItem.getValue()) {
                        Log.d(TAG, "toFile = " + toSpFileName + ", fromFile = " + fromSpFile + ", item = " + item.toString());
                    }
                }
            }
        }

        Log.d(TAG, "=== log  Migrate To File Map ===");
        for (Map.Entry<String, HashSet<MigrateSpInfo>> spFileItem : migrateInfo.getMigrateToFileMap().entrySet()) {
            String spFileName = spFileItem.getKey();
            for (MigrateSpInfo item : spFileItem.getValue()) {
                Log.d(TAG, "fromFile = " + spFileName + ", item = " + item.toString());
            }
        }
    }

    /**
     * For each source file, reads every listed key as a String and writes it to
     * targetDir/targetFile under the app files directory. Removals are batched in one editor per
     * source file.
     */
    private void migrateToFiles() {
        //copy to local file
        for (Map.Entry<String, HashSet<MigrateSpInfo>> spFileItem : migrateInfo.getMigrateToFileMap().entrySet()) {
            SharedPreferences sp = SpHelper.getSp(mContext, spFileItem.getKey());
            SharedPreferences.Editor editor = sp.edit();

            for (MigrateSpInfo item : spFileItem.getValue()) {
                if (sp.contains(item.srcKey)) {
                    boolean written = false;
                    try {
                        // A key stored with another type makes getString throw ClassCastException.
                        // Outside debug that leaves written false, so the key stays.
                        String value = sp.getString(item.srcKey, "");
                        written = writeStringToFile(item.targetDir, item.targetFile, value);
                    } catch (Exception e) {
                        if (DEBUG) {
                            throw new RuntimeException(e);
                        }
                    }

                    // The key is removed only when the write succeeded.
                    if (written) {
                        editor.remove(item.srcKey); //移除源key
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "to file, key not exist!, key = " + item.srcKey);
                    }
                }
            }
            // Applies the removals of this source file's written keys in one asynchronous write.
            editor.apply();
        }
    }

    private void migrateToSp() {
        ArrayMap<Integer, ArrayMap<String, ArrayMap<String, HashSet<MigrateSpInfo>>>> migrateSpMap = migrateInfo.getMigrateToSpMap();

        // Example: version keys {3, 1, 2} run as 1, 2, 3, so when two versions write the same
        // target key the higher version is applied last.
        Set<Integer> versions = migrateSpMap.keySet();
        ArrayList<Integer> versionList = new ArrayList<>(versions.size());
        versionList.addAll(versions);
        Collections.sort(versionList); //升序排列 从小到大迁移

        for (Integer version : versionList) {
            // Each target file gets one editor that gathers values from all its source files. That
            // editor is applied once, after copyToEditor returns.
            for (Map.Entry<String, ArrayMap<String, HashSet<MigrateSpInfo>>> spFileItem : migrateSpMap.get(version).entrySet()) {
                //get toFile SP
                ArrayMap<String, HashSet<MigrateSpInfo>> fromFileItem = spFileItem.getValue();
                SharedPreferences sp = SpHelper.getSp(mContext, spFileItem.getKey());
                SharedPreferences.Editor editor = sp.edit();
                copyToEditor(editor, fromFileItem);
                editor.apply();
            }
        }
    }

    /**
     * For each source file of one target, copies every listed key into the target editor with the
     * getter and putter that match keyType, and removes the copied keys from the source. Each
     * source editor is applied at the end of its loop, before the caller applies the target
     * editor.
     */
    private void copyToEditor(SharedPreferences.Editor toSpEditor, ArrayMap<String, HashSet<MigrateSpInfo>> fromFileItem) {
        for (Map.Entry<String, HashSet<MigrateSpInfo>> fromSpItem : fromFileItem.entrySet()) {

            //get from sp
            SharedPreferences fromSp = SpHelper.getSp(mContext, fromSpItem.getKey());
            SharedPreferences.Editor fromEditor = fromSp.edit();
            for (MigrateSpInfo item : fromSpItem.getValue()) {
                // Missing keys are skipped, so the getter defaults below are never the reason a
                // value is written.
                if (fromSp.contains(item.srcKey)) {
                    boolean copied = true;
                    try {
                        switch (item.keyType) {
                            case MigrateSpInfo.TO_SP_TYPE_INT:
                                // If the stored value has another type, such as a String under an
                                // INT item, the getter throws ClassCastException and the catch
                                // below keeps the key.
                                toSpEditor.putInt(item.targetKey, fromSp.getInt(item.srcKey, -1));
                                break;
                            case MigrateSpInfo.TO_SP_TYPE_LONG:
                                toSpEditor.putLong(item.targetKey, fromSp.getLong(item.srcKey, -1));
                                break;
                            case MigrateSpInfo.TO_SP_TYPE_FLOAT:
                                toSpEditor.putFloat(item.targetKey, fromSp.getFloat(item.srcKey, -1));
                                break;
                            case MigrateSpInfo.TO_SP_TYPE_BOOLEAN:
                                toSpEditor.putBoolean(item.targetKey, fromSp.getBoolean(item.srcKey, false));
                                break;
                            case MigrateSpInfo.TO_SP_TYPE_STRING:
                                toSpEditor.putString(item.targetKey, fromSp.getString(item.srcKey, ""));
                                break;
                            case MigrateSpInfo.TO_SP_TYPE_SET:
                                toSpEditor.putStringSet(item.targetKey, fromSp.getStringSet(item.srcKey, null));
                                break;
                            default:
                                copied = false;
                                break;
                        }
                    } catch (Exception e) {
                        copied = false;
                        if (DEBUG) {
                            throw new RuntimeException(e);//for test only
                        }
                    }

                    // The key is kept when the put threw outside debug, or when keyType
                    // matched no case, so such a value stays in its source.
                    if (copied) {
                        fromEditor.remove(item.srcKey); //移除源key
                    }
                } else {
                    if (DEBUG) {
                        Log.w(TAG, "to sp, key not exist!, key = " + item.srcKey);
                    }
                }
            }
            fromEditor.apply(); //应用移除操作
        }
    }

    /**
     * Only stored version 0 loads the v1 list. Any other stored version yields no parsers, so run
     * migrates nothing and only posts the callback.
     */
    private void loadMigrateInfo(int hasMigrateVersion) {
        ArrayList<XmlResourceParser> parsers = new ArrayList<>();

        if (hasMigrateVersion == 0) {
            parsers.add(mContext.getResources().getXml(R.xml.sp_migrate_info_v1));
        }

        migrateInfo.parseAll(parsers, hasMigrateVersion);
    }

    /**
     * Writes writeData to dir/fileName under the files directory of AppContextHolder's context. It
     * returns true only when write and flush succeed; an empty or null fileName returns false at
     * once.
     */
    private boolean writeStringToFile(String dir, String fileName, String writeData) {
        boolean result = false;
        if (!TextUtils.isEmpty(fileName)) {
            File filesDir = new File(AppContextHolder.getAppContext().getFilesDir(), dir);

            // 目录如果是个文件，则删除
            if (filesDir.exists() && !filesDir.isDirectory()) {
                // A plain file with the directory's name is removed so that mkdirs can create the
                // directory. If the delete fails, opening the file below throws an IOException and
                // false is returned.
                filesDir.delete();
            }
            if (filesDir.exists() || filesDir.mkdirs()) {
                File file = new File(filesDir, fileName);
                OutputStreamWriter writer = null;

                try {
                    // FileOutputStream truncates an existing file, and the writer uses the
                    // platform default charset.
                    writer = new OutputStreamWriter(new FileOutputStream(file));
                    writer.write(writeData);
                    writer.flush();

                    // Set before close, so a failure in close alone still returns true.
                    result = true;
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.w(TAG, "putStringToFileSync, IOException", e);
                    }
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            if (DEBUG) {
                                Log.w(TAG, "putStringToFileSync, IOException", e);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
