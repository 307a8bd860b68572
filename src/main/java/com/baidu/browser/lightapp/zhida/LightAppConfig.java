/*
 * Holds static settings for the light-app code: a debug flag taken from the app-wide flag, plain
 * and secure base URLs, a format template with two %s slots, and appendCrsc, which sets the crsc
 * query parameter on a URL.
 */
package com.baidu.browser.lightapp.zhida;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

public class LightAppConfig {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static String baseUrl = "http://m.portal.example/lightapp/";
    private static String secureBaseUrl = "https://m.portal.example/lightapp/";

    /**
     * In this template the first %s fills app_id and the second fills target_url.
     */
    public static String zhidaUrlTemplate = "http://direct.portal.example/s?app_id=%s&ref_id=searchbox&target_url=%s";

    /**
     * 获取默认的lightapp 基本地址
     */
    public static String getDefaultBaseUrl() {
        return baseUrl;
    }

    /**
     * 获取lightapp 是否使用 https 的基地址
     */
    public static String getBaseUrlBySecure(boolean isSecure) {
        return isSecure ? secureBaseUrl : baseUrl;
    }

    public static String appendCrsc(String url, String crsc) {
        if (!TextUtils.isEmpty(crsc)) {
            // If crsc is already present, every crsc value is rewritten, so "a?crsc=old#x" with
            // "new" becomes "a?crsc=new#x". An empty "crsc=&" is left unchanged because [^#&]+
            // needs at least one character.
            if (url.indexOf("?crsc=") < 0 && url.indexOf("&crsc=") < 0) {
                url = UrlParamUtils.addParam(url, "crsc", crsc);
            } else {
                url = url.replaceAll("\\bcrsc=[^#&]+", "crsc=" + crsc);
            }
        }
        return url;
    }
}
