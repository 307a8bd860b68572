package com.baidu.searchbox.dns.lookup;

import com.baidu.searchbox.dns.util.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * The platform's resolver.
 */
public final class SystemLookup {
    private SystemLookup() {
    }

    /** The host's IPs, or null when the system cannot resolve it. */
    public static List<String> lookupHost(String host) {
        try {
            return DnsUtils.toIpList(Arrays.asList(InetAddress.getAllByName(host)));
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
