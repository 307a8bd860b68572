package com.baidu.sapi2.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Helpers around sessions and the QR codes of the sign-in service.
 *
 * <p>A sign-in QR code here is a web address whose path contains "qrlogin" and whose query has
 * "sign" (and "lp", the kind of login: "pc" for a computer). An appeal code is an address whose
 * path contains "appeal"; its "title" parameter names the page.
 */
public final class SapiUtils {
    private SapiUtils() {
    }

    private static Uri parseWebUri(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = Uri.parse(text.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        return uri;
    }

    public static boolean isQrLoginSchema(String text) {
        Uri uri = parseWebUri(text);
        return uri != null && uri.getPath() != null && uri.getPath().contains("qrlogin")
                && !TextUtils.isEmpty(uri.getQueryParameter("sign"));
    }

    /**
     * The query parameters of a sign-in QR code; empty when text is none.
     */
    public static Map<String, String> parseQrLoginSchema(String text) {
        Map<String, String> map = new HashMap<String, String>();
        Uri uri = parseWebUri(text);
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    /**
     * @return the page title and the address of an appeal code, or null for other text
     */
    public static String[] isQrArtificialAppeal(String text) {
        Uri uri = parseWebUri(text);
        if (uri == null || uri.getPath() == null || !uri.getPath().contains("appeal")) {
            return null;
        }
        String title = uri.getQueryParameter("title");
        return new String[] {title == null ? "" : title, text.trim()};
    }

    /** The domains that share the sign-in cookie. */
    public static List<String> getAuthorizedDomains(Context context) {
        List<String> domains = new ArrayList<String>();
        domains.add("baidu.com");
        return domains;
    }

    /**
     * A Set-Cookie value that puts bduss on domain, or removes it when bduss is empty.
     */
    public static String buildBDUSSCookie(String domain, String bduss) {
        if (TextUtils.isEmpty(bduss)) {
            return "BDUSS=;domain=." + domain + ";path=/;expires=Thu, 01 Jan 1970 00:00:00 GMT;httponly";
        }
        return "BDUSS=" + bduss + ";domain=." + domain + ";path=/;httponly";
    }

    /**
     * Lets the next shared session from another app be taken in again.
     */
    public static void resetSilentShareStatus(Context context) {
        SapiAccountManager.getInstance().resetSilentShare();
    }
}
