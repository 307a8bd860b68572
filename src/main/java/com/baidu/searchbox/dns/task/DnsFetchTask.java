package com.baidu.searchbox.dns.task;

import com.baidu.searchbox.dns.cache.DnsCache;
import com.baidu.searchbox.dns.lookup.HttpLookup;
import com.baidu.searchbox.dns.task.entity.DnsRecord;

/**
 * Fetches one host's record from the HTTP DNS server on its own thread and keeps it in the
 * cache.
 */
public class DnsFetchTask implements Runnable {
    private final DnsTaskManager manager;
    private final String host;
    private final boolean prefetch;

    DnsFetchTask(DnsTaskManager manager, String host, boolean prefetch) {
        this.manager = manager;
        this.host = host;
        this.prefetch = prefetch;
    }

    public String getHost() {
        return host;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    /** Starts the fetch, unless one for the host runs already. */
    public void start() {
        if (manager.begin(this)) {
            new Thread(this, "dns-fetch-" + host).start();
        }
    }

    /** Drops the task without fetching. */
    public void release() {
        manager.release(this);
    }

    @Override
    public void run() {
        try {
            DnsRecord record = HttpLookup.lookup(host);
            if (record != null && !record.getIpList().isEmpty()) {
                DnsCache.getInstance().put(host, record);
            }
        } finally {
            manager.release(this);
        }
    }
}
