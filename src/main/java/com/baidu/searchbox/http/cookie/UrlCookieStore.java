/*
 * Storage contract that filters cookies by full text or by name, and saves or returns them per
 * URL.
 */
package com.baidu.searchbox.http.cookie;

import java.util.List;

public interface UrlCookieStore {
    boolean shouldSaveCookie(String url, String cookie);

    boolean shouldAcceptCookie(String url, String name);

    void saveCookies(String url, List<String> cookies);

    String getCookie(String url);
}
