/*
 * Describes one request by URL, type byte, time value and auth byte, plus a lazily created list of
 * named parameters in which putParam replaces any earlier entry of the same name. Equality and
 * hashing use only url, type, time and auth, so two instances that differ only in their parameters
 * compare equal and hash alike.
 */
package com.baidu.searchbox.net.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestInfo {
    final String url;
    final byte auth;
    final byte type;
    final int time;
    private List<RequestParam<?>> params;

    public RequestInfo(String url, byte type) {
        this(url, type, 30000);
    }

    public RequestInfo(String url, byte type, int time) {
        this(url, type, time, (byte) 1);
    }

    public RequestInfo(String url, byte type, int time, byte auth) {
        this.url = url;
        this.type = type;
        this.time = time;
        // auth is always set to 1, whatever value is passed
        this.auth = 1;
    }

    public String getUrl() {
        return url;
    }

    public byte getType() {
        return type;
    }

    public byte getAuth() {
        return auth;
    }

    public int getTime() {
        return time;
    }

    /**
     * Returns the live list, or null if putParam was never called.
     */
    public List<RequestParam<?>> getParams() {
        return params;
    }

    /**
     * Matches names with TextUtils.equals, so a null k replaces a null-named entry; e.g.
     * putParam("a", 1) then putParam("a", 2) leaves a single a=2 at the end of the list.
     */
    public <T> void putParam(String k, T v) {
        if (params == null) {
            params = new ArrayList<RequestParam<?>>();
        }
        for (final RequestParam<?> p : params) {
            if (TextUtils.equals(p.getName(), k)) {
                params.remove(p);
                // Stopping right after the remove is needed, since continuing the for-each over
                // the changed list could throw ConcurrentModificationException.
                break;
            }
        }
        params.add(new RequestParam<T>(k, v));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RequestInfo)) {
            return false;
        }

        RequestInfo that = (RequestInfo) o;
        return this == that
                || (this.url.equals(that.getUrl())
                && this.type == that.getType()
                && this.time == that.getTime()
                && this.auth == that.getAuth());
    }

    @Override
    public int hashCode() {
        // Adds the fields used by equals; e.g. type 2, time 30000 and auth 1 add 30003 to the
        // URL's hash, with int overflow simply wrapping.
        return url.hashCode() + type + time + auth;
    }

    @Override
    public String toString() {
        return "{url=" + url + ", type=" + (int) type + ", time=" + time + ", auth=" + (int) auth + '}';
    }
}
