/*
 * Counts hits and recorded values for each table name, and returns the names whose pending hits
 * reach a threshold or whose last value exceeds one. Records live in a static list indexed by a
 * name map, so every instance shares them, and the public methods synchronize on the instance that
 * getInstance hands out. Two static high-water marks, maxGap and maxLastValue, let the query
 * methods return null early without scanning.
 */
package com.baidu.searchbox.bsearch.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsManager {

    private static StatisticsManager instance = null;

    /** 记录所有表的访问请求次数 {@link #recordHit(String)} **/
    private static ArrayList<CountRecord> records = new ArrayList<CountRecord>();
    private static HashMap<String, Integer> indexByName = new HashMap<String, Integer>();

    private static long maxGap = -1;
    private static long maxLastValue = -1;

    public static synchronized StatisticsManager getInstance() {
        if(instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Appends a new CountRecord the first time a name is seen, so a lookup never fails. Records
     * are never removed, so a stored index stays valid.
     */
    private int indexOf(String name) {
        int idx;
        if (indexByName.containsKey(name)) {
            idx = indexByName.get(name);
        } else {
            records.add(new CountRecord(name));
            indexByName.put(name, records.size() - 1);
            idx = records.size() - 1;
        }
        return idx;
    }

    /** 跟transaction一样理解 */
    public synchronized void recordHit(String table) {
        CountRecord record = records.get(indexOf(table));
        // The gap is taken before the increment below, so maxGap trails the true pending count by
        // one. For example, two hits with no values leave maxGap at 1 while 2 requests are
        // pending.
        long gap = record.requestCount - record.responseCount;
        if (gap > maxGap) maxGap = gap;

        ++record.requestCount;
    }

    public synchronized void recordValue(String table, long value) {
    	CountRecord record = records.get(indexOf(table));
    	++record.responseCount;
    	record.lastValue = value;
        if (maxLastValue < value) maxLastValue = value;
    }

    /**
     * Also creates the record if the name is new, and leaves maxGap and maxLastValue as they are.
     */
    public synchronized void reset(String table) {
    	CountRecord record = records.get(indexOf(table));
    	record.requestCount = 0;
    	record.responseCount = 0;
    	record.lastValue = 0;
    }

    /**
     * 取达到请求次数阈值的表名
     */
    public synchronized List<String> takeNamesOverGap(int gap) {
        // The +1 makes up for maxGap trailing by one. With maxGap 1, a gap of 2 goes on to scan,
        // while a gap of 3 returns null rather than an empty list.
        if (maxGap + 1 < gap) return null;
        List<String> names = new ArrayList<String>();
        long remainingMax = 0;
        for (CountRecord record : records) {
            // Records below the threshold keep their counts and feed remainingMax. Records at or
            // above it are returned and their counters are zeroed.
            if (record.requestCount - record.responseCount < gap) {
                remainingMax = Math.max(remainingMax, record.requestCount - record.responseCount);
            } else {
                names.add(record.mName);
                record.requestCount = 0;
                record.responseCount = 0;
            }
        }
        // maxGap becomes the largest gap left among unmatched records.
        maxGap = remainingMax;
        return names;
    }

    /**
     * 取最后记录值超过阈值的表名
     */
    public synchronized List<String> getNamesOverValue(int value) {
    	// Returns null only when no recorded value reached the threshold. A value equal to the
    	// threshold still scans, but the strict comparison below leaves such records out.
    	if (maxLastValue < value) return null;
        List<String> names = new ArrayList<String>();
        for (CountRecord record : records) {
            if (record.lastValue > value) {
                names.add(record.mName);
            }
        }
        return names;
    }
}
