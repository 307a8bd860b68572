package com.baidu.searchbox.dns.lookup;

import com.baidu.searchbox.dns.task.entity.DnsRecord;
import com.baidu.searchbox.dns.util.DnsUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the HTTP DNS server for a host's IPs: GET {server}?dn={host}, answered with
 * {"data": {"host": {"ip": ["1.2.3.4", ...], "ttl": seconds}}}. The server is a setting, so tests
 * point it at a local server.
 */
public final class HttpLookup {
    /** The HTTP DNS service of the app's servers. */
    public static final String DEFAULT_SERVER = "http://httpdns.portal.example/resolve";
    /** Records without a ttl hold this long. */
    static final long DEFAULT_TTL_MS = 5 * 60 * 1000;
    private static final int TIMEOUT_MS = 5000;

    private static volatile String sServer = DEFAULT_SERVER;

    private HttpLookup() {
    }

    /** Points lookups at another server; null goes back to the default. */
    public static void setServerUrl(String url) {
        sServer = url == null ? DEFAULT_SERVER : url;
    }

    /** The host's IPs, or null when the server gives none or cannot be reached. */
    public static List<String> lookupHost(String host) {
        DnsRecord record = lookup(host);
        return record == null || record.getIpList().isEmpty() ? null : record.getIpList();
    }

    /** The server's record for the host, or null. */
    public static DnsRecord lookup(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(sServer + "?dn=" + URLEncoder.encode(host, "UTF-8")).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject json = new JSONObject(read(conn.getInputStream()));
            JSONObject entry = json.optJSONObject("data") == null ? null : json.optJSONObject("data").optJSONObject(host);
            if (entry == null) {
                return null;
            }
            List<String> ips = new ArrayList<String>();
            JSONArray array = entry.optJSONArray("ip");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String ip = array.optString(i);
                    if (DnsUtils.isIpLiteral(ip)) {
                        ips.add(ip);
                    }
                }
            }
            long ttl = entry.has("ttl") ? entry.optLong("ttl") * 1000 : DEFAULT_TTL_MS;
            return new DnsRecord(host, ips, ttl, System.currentTimeMillis());
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
