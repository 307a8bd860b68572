/*
 * Appends imgtype=webp to image URLs through Utility.addParam and exposes two checks: webkit
 * initialization state from SearchBoxInitHelper and whether the device runs API 18 or later.
 */
package com.baidu.searchbox.util;

import android.os.Build;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;

public final class WebpUtils {

    public static String addWebpImgType(String originUrl){
        return Utility.addParam(originUrl, "imgtype", "webp");
    }

    /**
     * Produces the same result as addWebpImgType.
     */
    public static String addWebpImgTypeToUrl(String imgUrl) {
        return Utility.addParam(imgUrl, "imgtype", "webp");
    }

    public static boolean isWebpEnabled() {
        return SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited();
    }
    
    public static boolean isJellyBeanMr2OrLater() {
    	return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    }
}
