/*
 * OkHttp DNS hook that resolves through the DnsResolver when its cache is enabled and through
 * InetAddress otherwise. With timing on, each lookup stores its start and end times and a
 * DnsResult, readable through the getters. These fields are shared, so they reflect only the
 * latest timed lookup.
 */
package com.baidu.searchbox.http.dns;

import com.baidu.searchbox.dns.DnsResolver;
import com.baidu.searchbox.dns.DnsResult;
import com.baidu.searchbox.dns.util.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 包含DNS解析耗时信息及解析结果
 */
public class TimedDnsResolver implements Dns {
    private long startTimeMillis;
    private long endTimeMillis;
    private boolean recordTiming;
    private DnsResult cachedHost;
    private DnsResolver hostManager;
    private boolean dnsCacheEnabled;

    public TimedDnsResolver(DnsResolver hostManager, boolean recordTiming) {
        this.recordTiming = recordTiming;
        // -1 marks that no timed lookup has run yet.
        this.startTimeMillis = -1L;
        this.endTimeMillis = -1L;
        this.hostManager = hostManager;
        this.dnsCacheEnabled = this.hostManager != null && this.hostManager.isEnabled();
    }

    /**
     * Keeps this flag and the host manager's enabled state in step.
     */
    public void setDnsCacheEnabled(boolean enable) {
        this.dnsCacheEnabled = enable;
        if (this.hostManager != null) {
            this.hostManager.setEnabled(this.dnsCacheEnabled);
        }

    }

    public long getStartTime() {
        return this.startTimeMillis;
    }

    public long getEndTime() {
        return this.endTimeMillis;
    }

    public DnsResult getCachedHost() {
        return this.cachedHost;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            boolean recordTiming = this.recordTiming;
            if (recordTiming) {
                this.startTimeMillis = System.currentTimeMillis();
            }

            List addresses = new ArrayList();
            // If the cache has no result, the empty list is returned instead of throwing
            // UnknownHostException.
            if (this.dnsCacheEnabled && this.hostManager != null) {
                DnsResult cachedHost = this.hostManager.resolve(host);
                if (cachedHost != null) {
                    addresses = DnsUtils.toInetAddressList(cachedHost.getIpList());
                }
                if (recordTiming) {
                    this.endTimeMillis = System.currentTimeMillis();
                    this.cachedHost = cachedHost;
                }
            } else {
                // getAllByName throws UnknownHostException when the name cannot be resolved, after
                // the start time is stored but before the end time.
                addresses = Arrays.asList(InetAddress.getAllByName(host));
                if (recordTiming) {
                    this.endTimeMillis = System.currentTimeMillis();
                    // The system result is wrapped in a DnsResult so getCachedHost gives the same
                    // type on both paths.
                    this.cachedHost = new DnsResult(DnsUtils.toIpList(addresses), 0, 1);
                }
            }

            return addresses;
        }
    }
}
