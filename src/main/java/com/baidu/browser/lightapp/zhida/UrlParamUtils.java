/*
 * Thin wrapper that appends one query parameter by calling XSearchUtils.addParam.
 */
package com.baidu.browser.lightapp.zhida;

import com.baidu.searchbox.lib.XSearchUtils;

public final class UrlParamUtils {

    public static String addParam(String srcUrl, String param, String value) {
        return XSearchUtils.addParam(srcUrl, param, value);
    }
}
