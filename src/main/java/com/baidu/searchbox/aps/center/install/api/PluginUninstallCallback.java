package com.baidu.searchbox.aps.center.install.api;

/**
 * Receives the end of an uninstall: code 1 done, 2 the engine deleted another package.
 */
public interface PluginUninstallCallback {

    void onResult(String packageName, int resultCode);
}
