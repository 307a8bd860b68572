package com.baidu.searchbox.dns.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between IP address texts and InetAddress objects.
 */
public final class DnsUtils {
    private DnsUtils() {
    }

    /** The addresses of IP literals; a text that is not an address makes the lookup fail. */
    public static List<InetAddress> toInetAddressList(List<String> ips) throws UnknownHostException {
        List<InetAddress> list = new ArrayList<InetAddress>();
        if (ips != null) {
            for (String ip : ips) {
                if (!isIpLiteral(ip)) {
                    throw new UnknownHostException("not an IP address: " + ip);
                }
                list.add(InetAddress.getByName(ip));
            }
        }
        return list;
    }

    /** The address texts of the list, in order. */
    public static List<String> toIpList(List<InetAddress> addresses) {
        List<String> list = new ArrayList<String>();
        if (addresses != null) {
            for (InetAddress address : addresses) {
                list.add(address.getHostAddress());
            }
        }
        return list;
    }

    /** True for an IPv4 dotted quad or an IPv6 text (which holds ':'). */
    public static boolean isIpLiteral(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        if (text.indexOf(':') >= 0) {
            return text.matches("[0-9a-fA-F:.]+");
        }
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
