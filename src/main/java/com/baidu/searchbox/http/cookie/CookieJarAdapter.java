/*
 * Bridges OkHttp's CookieJar to a UrlCookieStore that keeps cookies as strings per URL. On a
 * response, each cookie becomes its Set-Cookie text, is filtered by shouldSaveCookie and handed
 * over in one list. On a request, the store's single cookie string for the URL is split into
 * name/value pairs, filtered by shouldAcceptCookie and rebuilt as cookies for the URL's host. A
 * null store makes saving a no-op and loading return an empty list.
 */
package com.baidu.searchbox.http.cookie;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;

public class CookieJarAdapter implements CookieJar {
    private UrlCookieStore cookieStore;

    public CookieJarAdapter(UrlCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (this.cookieStore != null) {
            List<String> cookieStrings = new ArrayList<>();
            String urlStr = url.toString();

            for (Cookie cookie : cookies) {
                String cookieString = cookie.toString();
                if (!TextUtils.isEmpty(cookieString) && this.cookieStore.shouldSaveCookie(urlStr, cookieString)) {
                    cookieStrings.add(cookieString);
                }
            }

            // saveCookies is called even when every cookie was filtered out, in which case it gets
            // an empty list.
            this.cookieStore.saveCookies(url.toString(), cookieStrings);
        }
    }

    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        if (this.cookieStore != null) {
            String cookieString = this.cookieStore.getCookie(url.toString());
            if (!TextUtils.isEmpty(cookieString)) {
                List<Cookie> cookies = this.parseCookies(url, cookieString);

                list.addAll(cookies);
            }
        }

        return list;
    }

    /**
     * Splits a "name=value; name2=value2" string into cookies for the url's host.
     */
    private List<Cookie> parseCookies(HttpUrl url, String cookieStr) {
        List<Cookie> cookies = new ArrayList<>();
        int pos = 0;

        // For example, a=1; b="x"; c yields a=1, b=x and c with an empty value. pos jumps to each
        // ';' and the loop increment steps past it.
        for (int limit = cookieStr.length(); pos < limit; ++pos) {
            int pairEqualSign = Util.delimiterOffset(cookieStr, pos, limit, ';');
            int equalsSign = Util.delimiterOffset(cookieStr, pos, pairEqualSign, '=');
            String name = Util.trimSubstring(cookieStr, pos, equalsSign);
            String value = equalsSign < pairEqualSign ? Util.trimSubstring(cookieStr, equalsSign + 1, pairEqualSign) : "";
            if (value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }

            // Rebuilt cookies carry only name, value and the request host, so attributes such as
            // expiry from the original Set-Cookie are not restored.
            if (!TextUtils.isEmpty(name) && this.cookieStore.shouldAcceptCookie(url.toString(), name)) {
                Cookie cookie = (new Cookie.Builder()).name(name).value(value).domain(url.host()).build();
                cookies.add(cookie);
            }
            pos = pairEqualSign;
        }

        return cookies;
    }
}
