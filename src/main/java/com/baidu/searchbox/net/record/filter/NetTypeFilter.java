/*
 * Accepts every non-null record whose netType is not "no"; a null netType is accepted.
 */
package com.baidu.searchbox.net.record.filter;

import com.baidu.searchbox.http.statistics.HttpRecord;

public class NetTypeFilter implements NetRecordFilter {
    @Override
    public boolean accepts(HttpRecord record) {
        return record != null && !"no".equals(record.netType);
    }
}
