package com.baidu.searchbox.dns.task.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPs of a host as a lookup gave them, with when they were got and how long they hold.
 */
public class DnsRecord {
    private final String host;
    private final List<String> ipList;
    private final long createTime;
    private final long ttlMs;

    public DnsRecord(String host, List<String> ipList, long ttlMs, long createTime) {
        this.host = host;
        this.ipList = ipList == null ? new ArrayList<String>() : new ArrayList<String>(ipList);
        this.ttlMs = ttlMs;
        this.createTime = createTime;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTtl() {
        return ttlMs;
    }

    /** True once the time to live has passed at nowMs. */
    public boolean isExpired(long nowMs) {
        return nowMs - createTime >= ttlMs;
    }
}
