package com.baidu.searchbox.plugin.api;

import java.io.File;

/**
 * Receives a plugin cache entry: a result text, the file that holds the entry (null when there is
 * none) and extra data.
 */
public interface PluginCacheCallback {
    void onCallback(String result, File srcFile, Object data);
}
