package com.baidu.searchbox.dns.cache;

import android.content.Context;

import com.baidu.searchbox.dns.task.entity.DnsRecord;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP DNS records of this process, by host. It is emptied when the network comes back,
 * since the records may belong to another network.
 */
public final class DnsCache {
    private static volatile DnsCache sInstance;

    private final ConcurrentHashMap<String, DnsRecord> records = new ConcurrentHashMap<String, DnsRecord>();

    private DnsCache() {
    }

    /** Makes the cache; later calls keep it. */
    public static void init(Context context) {
        getInstance();
    }

    public static DnsCache getInstance() {
        if (sInstance == null) {
            synchronized (DnsCache.class) {
                if (sInstance == null) {
                    sInstance = new DnsCache();
                }
            }
        }
        return sInstance;
    }

    public DnsRecord get(String host) {
        return host == null ? null : records.get(host);
    }

    public void put(String host, DnsRecord record) {
        if (host != null && record != null) {
            records.put(host, record);
        }
    }

    public void clear() {
        records.clear();
    }
}
