/*
 * Splits parsed delete items in two. DEL_SP items are grouped by source preference file for key
 * removal. Every other item goes into a flat set of paths to delete under the app data directory.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.support.v4.util.ArrayMap;

import java.util.HashSet;

/**
 * collect sp info we need delete
 * including: sp keys, files under the app data dir
 *
 */
class SpDeleteCollector extends SpInfoBuilder {

    private ArrayMap<String, HashSet<MigrateSpInfo>> spItems;
    private HashSet<MigrateSpInfo> deleteFiles;

    SpDeleteCollector() {
        spItems = new ArrayMap<>();
        deleteFiles = new HashSet<>();
    }

    /**
     * The version argument is unused here; only the op type decides where an item goes.
     */
    @Override
    public void handleItem(int version, MigrateSpInfo item) {
        if (item.opType == MigrateSpInfo.DEL_SP) {
            addToMap(spItems, item.srcFile, item);
        } else {
            deleteFiles.add(item);
        }
    }

    public ArrayMap<String, HashSet<MigrateSpInfo>> getSpItems() {
        return spItems;
    }

    public HashSet<MigrateSpInfo> getDeleteFiles() {
        return deleteFiles;
    }
}
