package com.baidu.android.app.account.plugin;

import com.baidu.searchbox.NoProGuard;

/**
 * Options a plug-in passes with a login request through {@link AccountPluginManager#login}; plug-ins
 * may pass null, and the host then opens its default login page.
 */
public class PluginLoginParams implements NoProGuard {
}
