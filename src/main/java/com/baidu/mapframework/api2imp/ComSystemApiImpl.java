/*
 * Reports fixed operating system and platform values, except the OS version, which is read from
 * the running device.
 */
package com.baidu.mapframework.api2imp;

import android.os.Build;

import com.baidu.mapframework.api2.ComSystemApi;

/**
 * 系统信息API
 */
public class ComSystemApiImpl implements ComSystemApi {

    @Override
    public String getOsName() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        // Gives the numeric API level, for example "29", not the release name.
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    @Override
    public String getComPlatformVersion() {
        return "6.0.0";
    }
}
