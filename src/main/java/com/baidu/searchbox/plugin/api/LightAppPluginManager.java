package com.baidu.searchbox.plugin.api;

import com.baidu.searchbox.NoProGuard;

/**
 * Host light app manager (manager id 10) that plugins reach through PluginInvoker.invokeHost.
 * It opens no method to plugins yet, so every call to it is refused as not accessible.
 */
public final class LightAppPluginManager implements NoProGuard {
    private LightAppPluginManager() {
    }
}
