package com.baidu.megapp.install;

/**
 * Stand-in for the plugin host's callback of an APK install.
 */
public interface IInstallCallBack {
    void onPacakgeInstalled(String packageName);

    void onPackageInstallFail(String packageName, String errorInfo, String statisticInfo);
}
