/*
 * Decides whether an HttpRecord should be reported.
 */
package com.baidu.searchbox.net.record.filter;

import com.baidu.searchbox.http.statistics.HttpRecord;

public interface NetRecordFilter {
    boolean accepts(HttpRecord httpRecord);
}
