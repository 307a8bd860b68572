/*
 * Resolves a host name to a list of IP strings, first from a cached record plus a background fetch
 * task, then through a system lookup and finally an HTTP lookup. resolveCached builds a DnsQuery
 * from a new fetch task and the cached record, then packs the IP list, a type code and a subType
 * code into a DnsResult. resolveHost adds the fallback lookups on top of that result. Hosts passed
 * to prefetchHost are also kept in the static pendingHosts list, so flushPending can start their
 * prefetch tasks again later.
 */
package com.baidu.searchbox.dns;

import android.text.TextUtils;

import com.baidu.searchbox.dns.cache.DnsCache;
import com.baidu.searchbox.dns.lookup.HttpLookup;
import com.baidu.searchbox.dns.lookup.SystemLookup;
import com.baidu.searchbox.dns.query.DnsQuery;
import com.baidu.searchbox.dns.task.DnsFetchTask;
import com.baidu.searchbox.dns.task.DnsTaskManager;
import com.baidu.searchbox.dns.task.entity.DnsRecord;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DnsHelper {
    static List<String> pendingHosts;

    /**
     * Returns null for an empty host. Type is 2000 when the cached record has a non-empty IP list,
     * 1000 when a fetch task is started, and 0 otherwise. A query status of 1001 with cached IPs
     * forces the task to start even if the caller passed false. Example: two cached IPs, status
     * 1001 and a non-null task give type 1000, subType 1001 and the two IPs.
     */
    static DnsResult resolveCached(final String host, boolean async) {
        DnsResult dnsResult = null;
        if (!TextUtils.isEmpty(host)) {
            DnsFetchTask fetchTask = DnsTaskManager.getInstance().createTask(host, false);
            DnsRecord record = DnsCache.getInstance().get(host);
            long nowMs = System.currentTimeMillis();
            DnsQuery query = new DnsQuery.Builder(nowMs, fetchTask, record).build();
            DnsFetchTask task = query.getFetchTask();
            DnsRecord rec = query.getRecord();
            int status = query.getStatus();
            List<String> lst = null;
            int type = 0;
            int subType = status;
            if (rec != null) {
                lst = rec.getIpList();
                if (lst != null && !lst.isEmpty()) {
                    type = 2000;
                    if (status == 1001) {
                        async = true;
                    }
                } else {
                    // A record that exists but holds no IPs is reported with subType 1006 rather
                    // than the query status.
                    type = 0;
                    subType = 1006;
                }
            }
            // Starting the task replaces type 2000 with 1000, but the cached IPs found above are
            // still returned.
            if (task != null && async) {
                type = 1000;
                task.start();
            } else if (task == null && type == 0) {
                subType = 4;
            }
            dnsResult = new DnsResult(lst, type, subType);
        }
        return dnsResult;
    }

    /**
     * Returns null for an empty host. When first3rd is true, the cache step runs without starting
     * a task unless the status forces it, and an empty result falls back to the system lookup
     * (type 2000, subType 2002). If that lookup is also empty, the codes become type 0, subType 3.
     */
    static DnsResult resolveHost(final String host, boolean first3rd) throws UnknownHostException {
        List<String> lst = null;
        int type = 0;
        int subType = 0;
        DnsResult dnsResult = null;
        if (!TextUtils.isEmpty(host)) {
            dnsResult = resolveCached(host, !first3rd);
            if (dnsResult != null) {
                lst = dnsResult.getIpList();
                type = dnsResult.getType();
                subType = dnsResult.getSubType();
                if (lst == null || lst.isEmpty()) {
                    if (first3rd) {
                        type = 2000;
                        subType = 2002;
                        lst = SystemLookup.lookupHost(host);
                        if (lst == null || lst.isEmpty()) {
                            subType = 3;
                            type = 0;
                        }
                    }
                    // The HTTP lookup runs whenever the list is still empty, whatever first3rd is,
                    // and it leaves type and subType as the earlier steps set them. So with
                    // first3rd true and an empty system lookup, the result is type 0, subType 3
                    // even if HTTP returns IPs.
                    if (lst == null || lst.isEmpty()) {
                        // last resort lookup
                        lst = HttpLookup.lookupHost(host);
                    }
                }
                dnsResult = new DnsResult(lst, type, subType);
            }
        }
        return dnsResult;
    }

    /**
     * The host is remembered first, so a later flushPending prefetches it again, and then a
     * prefetch task (createTask with true) starts at once.
     */
    static void prefetchHost(String host) {
        addPending(host);
        startPrefetch(host);
    }

    /**
     * Starts a prefetch for every remembered host. The list is not emptied here, so each flush
     * repeats all hosts. The class lock is shared with addPending, so the list cannot change while
     * it is being iterated.
     */
    static synchronized void flushPending() {
        if (pendingHosts != null && pendingHosts.size() > 0) {
            for (String pending : pendingHosts) {
                startPrefetch(pending);
            }
        }
    }

    /**
     * The list is created on first use with capacity 4. A host already in the list is skipped
     * through a linear contains check.
     */
    private static synchronized void addPending(String host) {
        if (DnsHelper.pendingHosts == null) {
            DnsHelper.pendingHosts = new ArrayList<String>(4);
        }
        if (!DnsHelper.pendingHosts.contains(host)) {
            DnsHelper.pendingHosts.add(host);
        }
    }

    /**
     * When createTask returns null, nothing is started.
     */
    private static void startPrefetch(String host) {
        DnsFetchTask task = DnsTaskManager.getInstance().createTask(host, true);
        if (task != null) {
            task.start();
        }
    }
}
