/*
 * Orders host entries newest first by swapping the arguments to compareTimestamp;
 * HostRecordCallback depends on the oldest coming last.
 */
package com.baidu.browser.abblock;

import java.util.Comparator;
import java.util.Map;

final class TimestampComparator implements Comparator<Map.Entry<String, HostRecord>> {

    @Override
    public int compare(Map.Entry<String, HostRecord> entry1, Map.Entry<String, HostRecord> entry2) {
        return entry2.getValue().compareTimestamp(entry1.getValue());
    }
}
