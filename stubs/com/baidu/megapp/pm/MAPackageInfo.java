package com.baidu.megapp.pm;

/**
 * Stand-in for the plugin host's record of an installed plugin package: its name, version and
 * where its APK lies.
 */
public class MAPackageInfo {
    public String packageName;
    public int versionCode;
    public String versionName;
    public String srcApkPath;
}
