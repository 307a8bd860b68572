/*
 * Exposes device, locale and app-package facts to React Native JavaScript under the module name
 * DeviceInfo. Most values are gathered in getConstants, which puts package info, Build fields, the
 * configured locale, the secure Android ID and the default time zone into one map. Two bridge
 * methods also let scripts write and read a city-dialog flag. That flag lives on the
 * NuomiApplication singleton, so it persists between calls and is shared with native code that
 * uses the same field.
 */
package com.baidu.bainuosdk.rn.module.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.kuang.LocalUtils;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DeviceInfoModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ReactNative";

    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DeviceInfo";
    }

    /**
     * Builds a tag such as zh-CN. On API 21 and above Locale.toLanguageTag produces it; older
     * releases join the language and the country with a hyphen by hand.
     */
    private String getCurrentLanguage() {
        Locale current = getReactApplicationContext().getResources().getConfiguration().locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return current.toLanguageTag();
        } else {
            String language = current.getLanguage();
            String region = current.getCountry();
            StringBuilder builder = new StringBuilder();
            builder.append(language);
            if (region != null) {
                builder.append("-")
                        .append(region);
            }
            return builder.toString();
        }
    }

    private String getCurrentCountry() {
        Locale current = getReactApplicationContext().getResources().getConfiguration().locale;
        return current.getCountry();
    }

    @ReactMethod
    public void setCityDialogGlobalVar(boolean value){
        NuomiApplication.mInstance.isSwitchCityDialogShowed = value;
        com.baidu.bainuosdk.local.util.Logger.info(TAG,">> DeviceInfoModule >> setCityDialogGlobalVar >> "+value);

    }

    @ReactMethod
    public void getCityDialogGlobalVar(Promise promise){

        promise.resolve(NuomiApplication.mInstance.isSwitchCityDialogShowed);
        com.baidu.bainuosdk.local.util.Logger.info(TAG,">> DeviceInfoModule >> getCityDialogGlobalVar >> "+NuomiApplication.mInstance.isSwitchCityDialogShowed);

    }

    /**
     * React Native reads this map and exposes each entry as a constant on the JavaScript module
     * object.
     */
    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();

        PackageManager packageManager = getReactApplicationContext().getPackageManager();
        String packageName = getReactApplicationContext().getPackageName();

        // These fallbacks stay if the package lookup below throws: both version strings remain
        // "not available" and buildNumber remains 0.
        String versionName = "not available";
        String versionCode = "not available";
        int buildNumber = 0;

        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            // versionCode is exposed twice, as a string under buildVersion and as a number under
            // buildNumber. For example, 57 becomes "57" and 57.
            versionCode = Integer.toString(info.versionCode);
            buildNumber = info.versionCode;
        } catch (Exception e) {
		    Logger.logThrowable(e);
        }

        constants.put("appVersion", versionName);
        constants.put("buildVersion", versionCode);
        constants.put("buildNumber", buildNumber);

        constants.put("deviceName", LocalUtils.getDeviceName());
        constants.put("systemName", "android");
        constants.put("systemVersion", Build.VERSION.RELEASE);
        constants.put("model", Build.MODEL);
        // deviceId carries the board name from Build.BOARD; the identifier-like values are
        // uniqueId and uuid.
        constants.put("deviceId", Build.BOARD);
        constants.put("deviceLocale", getCurrentLanguage());
        constants.put("deviceCountry", getCurrentCountry());
        constants.put("uniqueId", Settings.Secure.getString(getReactApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        constants.put("systemManufacturer", Build.MANUFACTURER);
        constants.put("bundleId", packageName);
        // http.agent is read as a system property, so the entry is null when that property is
        // unset.
        constants.put("userAgent", System.getProperty("http.agent"));
        constants.put("timezone", TimeZone.getDefault().getID());
        constants.put("uuid",MiscUtils.getDeviceId(getReactApplicationContext()));

        return constants;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
}
