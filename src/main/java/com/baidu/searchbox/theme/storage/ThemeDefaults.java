/*
 * Holds the hook for a missing or empty preset auto-skin file, and that hook does nothing.
 */
package com.baidu.searchbox.theme.storage;

import com.baidu.searchbox.SearchBoxApp;

/**
 * 皮肤缺失data值
 */
public final class ThemeDefaults {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * 预置自动皮肤文件缺失时的处理，当前为空实现
     */
    public static void handleMissingPreset() {
    }

}
