package com.baidu.android.app.account.plugin;

import com.baidu.searchbox.NoProGuard;

/**
 * Options a plug-in passes with a logout request through {@link AccountPluginManager#logout}.
 */
public class PluginLogoutParams implements NoProGuard {
}
