package com.baidu.searchbox.dns.query;

import com.baidu.searchbox.dns.task.DnsFetchTask;
import com.baidu.searchbox.dns.task.entity.DnsRecord;

/**
 * What a cache lookup found and whether a fetch is due. Status 1000: no record, a fetch is due;
 * 1001: the record expired (its IPs still serve) and a fetch is due; 2001: the record is fresh
 * and no fetch is made (the task is released).
 */
public class DnsQuery {
    public static final int STATUS_NO_RECORD = 1000;
    public static final int STATUS_EXPIRED = 1001;
    public static final int STATUS_FRESH = 2001;

    private final DnsFetchTask fetchTask;
    private final DnsRecord record;
    private final int status;

    private DnsQuery(DnsFetchTask fetchTask, DnsRecord record, int status) {
        this.fetchTask = fetchTask;
        this.record = record;
        this.status = status;
    }

    /** The fetch to start, or null. */
    public DnsFetchTask getFetchTask() {
        return fetchTask;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getStatus() {
        return status;
    }

    public static class Builder {
        private final long nowMs;
        private final DnsFetchTask task;
        private final DnsRecord record;

        public Builder(long nowMs, DnsFetchTask task, DnsRecord record) {
            this.nowMs = nowMs;
            this.task = task;
            this.record = record;
        }

        public DnsQuery build() {
            if (record == null) {
                return new DnsQuery(task, null, STATUS_NO_RECORD);
            }
            if (record.isExpired(nowMs)) {
                return new DnsQuery(task, record, STATUS_EXPIRED);
            }
            if (task != null) {
                task.release();
            }
            return new DnsQuery(null, record, STATUS_FRESH);
        }
    }
}
