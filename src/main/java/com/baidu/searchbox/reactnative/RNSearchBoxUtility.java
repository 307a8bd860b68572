/*
 * Static helpers for the RN integration: a device-age check, reporting a bundle's load status as a
 * UBC event, and reading the single-mode and active flags from RNSwitchManager.
 */
package com.baidu.searchbox.reactnative;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.ubc.UbcStatistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class RNSearchBoxUtility {

    /**
     * 是否是老的版本
     */
    public static boolean isLegacyDevice() {
        // True only on devices below Android 4.4 in non-debug builds; debug builds are never
        // treated as legacy.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && !SearchBoxApp.DEBUG;
    }

    /**
     * UBC状态回报
     *
     * @param bundleType compName or bundleId
     * @param state detail status
     * @param ubcStatusFlag 总体状态
     */
    public static void reportBundleStatus(String bundleType, String state, boolean ubcStatusFlag) {
        // Bundle使用状态
        final String UBS_ID = "151";
        // LinkedHashMap keeps the keys in insertion order: type, value, an optional errorcode,
        // then page.
        Map<String, String> ext = new LinkedHashMap<String, String>();
        ext.put("type", bundleType);
        // A true flag reports success whatever state says; otherwise two known states map to fixed
        // values and any other state is sent as errorcode, e.g. state "E1" gives value bundleFail
        // with errorcode E1.
        if (ubcStatusFlag) {
            ext.put("value", "success");
        } else {
            if (TextUtils.equals(state, "Under_KitKat")) {
                ext.put("value", "underKitKat");// 系统不支持
            } else if (TextUtils.equals(state, "SwitchFail")) {
                ext.put("value", "switchFail");
            } else {
                ext.put("value", "bundleFail");
                ext.put("errorcode", state);
            }
        }
        // The page field carries the MD5 that BundleManager holds for this bundle type.
        String bundleMd5 = BundleManager.getInstance().getBundleMd5(bundleType);
        ext.put("page", bundleMd5);
        UbcStatistics.onEvent(UBS_ID, ext);

        if (SearchBoxApp.DEBUG) {
            Log.i("RNSearchBoxUtility", bundleType + " Bundle状态检查: " + state);
        }
    }

    /**
     * 判断当前RN版本是否支持SingleMode以及是否开启SingleMode开关
     *
     * @return 返回是否支持RN SingleMode
     */
    public static boolean isSingleModeSupported() {
        final boolean supported = TextUtils.equals("0.35.0.0", "0.35.8.2")
                && RNSwitchManager.getInstance().isSwitchEnabled();

        return supported;
    }

    /**
     * 判断当前RN是否在使用
     *
     * @return 返回当前RN启用状态
     */
    public static boolean isRnActive() {
        return RNSwitchManager.getInstance().isRnActiveStatus();
    }
}
