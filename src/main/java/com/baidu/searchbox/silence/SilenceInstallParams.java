/*
 * Carries an APK's path, version and package name as a network response item, filled through three
 * setters that store values without any checks.
 */
package com.baidu.searchbox.silence;

import com.baidu.searchbox.net.NetData;

public class SilenceInstallParams implements NetData.ResponseItem {

    private String apkPath;
    private String apkVersion;
    private String mPackageName;

    public void setApkVersion(String version) {
        apkVersion = version;
    }

    public void setPackageName(String name) {
        mPackageName = name;
    }

    public void setApkPath(String path) {
        apkPath = path;
    }
}
