/*
 * Public entry point to host resolution. The constructor initialises the DNS cache and creates the
 * network monitor singleton, and it registers the connectivity receiver when enabled. The enabled
 * flag sends resolve through DnsHelper's cache and system fallbacks, or straight to the HTTP
 * lookup when off.
 */
package com.baidu.searchbox.dns;

import android.content.Context;

import com.baidu.searchbox.dns.cache.DnsCache;
import com.baidu.searchbox.dns.lookup.HttpLookup;

import java.net.UnknownHostException;
import java.util.List;

public class DnsResolver {
    private boolean enabled;

    public DnsResolver(Context context, boolean enabled) {
        DnsCache.init(context);
        NetworkChangeMonitor.getInstance(context);
        this.enabled = enabled;
        if (this.enabled) {
            NetworkChangeMonitor.peekInstance().register();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Depends on the constructor having created the monitor, since peekInstance does not create
     * one.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            NetworkChangeMonitor.peekInstance().register();
        } else {
            NetworkChangeMonitor.peekInstance().exit();
        }
    }

    /**
     * Prefetch requests are dropped while disabled, so nothing is queued for later flushes.
     */
    public void prefetchHost(String host) {
        if (enabled) {
            DnsHelper.prefetchHost(host);
        }
    }

    /**
     * The disabled path uses the HTTP lookup only and tags the result type 0, subType 1.
     */
    public DnsResult resolve(String host) throws UnknownHostException {
        DnsResult result;
        if (enabled) {
            result = DnsHelper.resolveHost(host, true);
        } else {
            List<String> ipList = HttpLookup.lookupHost(host);
            result = new DnsResult(ipList, 0, 1);
        }
        return result;
    }
}
