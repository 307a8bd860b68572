/*
 * Sorts parsed migration items into two indexes as SpInfoBuilder hands them to handleItem. TO_SP
 * items go into a three-level map keyed by migration version, then target preference file, then
 * source preference file. Every other op type goes into a map keyed only by source file.
 * SpMigrateTask reads both maps after parsing is done.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.support.v4.util.ArrayMap;

import java.util.HashSet;

/**
 * collect sp info we need migrate.
 * including: sp file to local file data, sp file to sp
 *
 */
class MigrateSpCollector extends SpInfoBuilder {

    /**
     * Version -> target file -> source file -> items; the version level lets SpMigrateTask replay
     * versions in ascending order.
     */
    private ArrayMap<Integer, ArrayMap<String, ArrayMap<String, HashSet<MigrateSpInfo>>>> migrateToSpMap;
    private ArrayMap<String, HashSet<MigrateSpInfo>> migrateToFileMap;

    MigrateSpCollector() {
        migrateToSpMap = new ArrayMap<>();
        migrateToFileMap = new ArrayMap<>();
    }

    @Override
    public void handleItem(int version, MigrateSpInfo item) {
        // Example: items (ver 2, file A, tFile T) and (ver 2, file B, tFile T) end up under
        // migrateToSpMap[2][T] as two sets keyed A and B.
        if (item.opType == MigrateSpInfo.TO_SP) {
            ArrayMap<String, ArrayMap<String, HashSet<MigrateSpInfo>>> fromSpItemsArray = migrateToSpMap.get(version);
            if (fromSpItemsArray == null) {
                fromSpItemsArray = new ArrayMap<>();
            }
            ArrayMap<String, HashSet<MigrateSpInfo>> fromSpItems = fromSpItemsArray.get(item.targetFile);
            if (fromSpItems == null) {
                fromSpItems = new ArrayMap<>();
            }
            addToMap(fromSpItems, item.srcFile, item);
            fromSpItemsArray.put(item.targetFile, fromSpItems);
            migrateToSpMap.put(version, fromSpItemsArray);
        } else {
            addToMap(migrateToFileMap, item.srcFile, item);
        }
    }

    public ArrayMap<Integer, ArrayMap<String, ArrayMap<String, HashSet<MigrateSpInfo>>>> getMigrateToSpMap() {
        return migrateToSpMap;
    }

    public ArrayMap<String, HashSet<MigrateSpInfo>> getMigrateToFileMap() {
        return migrateToFileMap;
    }
}
