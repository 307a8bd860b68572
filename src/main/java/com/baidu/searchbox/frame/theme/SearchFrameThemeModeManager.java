/*
 * Decides which theme mode the search frame uses and caches it in a static field.
 * resolveSystemMode reads the WebView kernel's night flag on every call and returns night or
 * classic. getThemeMode stores that result and reuses it until it is called with forceFresh true
 * or until release clears it. setThemeMode overwrites the cached value directly, so the next
 * non-forced getThemeMode returns it.
 */
package com.baidu.searchbox.frame.theme;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.theme.ThemeDataManager;

public final class SearchFrameThemeModeManager {

    public static enum SearchFrameThemeMode {
        //经典模式，该模式为原始色系
        CLASSIC_MODE,
        //夜间模式，该模式配色为夜间模式色系
        NIGHT_MODE,
        //换肤模式，该模式配色为用户通过换肤应用到的色系
        SKIN_MODE,
        UNINIT_MODE
    }

    //用于维护当前模式的状态的类
    public static class ModeStateHolder {
    }

    private static SearchFrameThemeModeManager.SearchFrameThemeMode currentMode = null;
    private static ModeStateHolder cachedState = null;

    /**
     * 根据日夜间模式判断显示主题模式
     * @return 当前的主题模式
     */
    public static SearchFrameThemeMode resolveSystemMode() {
        if (WebkitKernelPlugin.isNightMode(SearchBoxApp.getAppContext())) {
            return SearchFrameThemeModeManager.SearchFrameThemeMode.NIGHT_MODE;
        } else {
            return SearchFrameThemeModeManager.SearchFrameThemeMode.CLASSIC_MODE;
        }
    }

    /**
     * 获取全局主题模式
     * @param forceFresh 是否需要强制刷新，返回最新的
     * @return 当前系统主题模式
     */
    public static SearchFrameThemeModeManager.SearchFrameThemeMode
                    getThemeMode(boolean forceFresh) {

        // A value set by setThemeMode is replaced here on the next forced refresh.
        if (currentMode == null || forceFresh) {
            currentMode = resolveSystemMode();
            // Skin mode is kept only when ThemeDataManager reports its blur cache is ready;
            // otherwise classic is cached instead.
            if (currentMode == SearchFrameThemeMode.SKIN_MODE) {
                //全局的皮肤缓存信息是否准备好
                if (!ThemeDataManager.getInstance().hasBlurCache()) {
                    currentMode = SearchFrameThemeMode.CLASSIC_MODE;
                }
            }
        }

        return currentMode;
    }

    /**
     * 强制设置当前主题模式
     * @param newMode 要强制使用的主题模式
     */
    public static void setThemeMode(SearchFrameThemeModeManager.SearchFrameThemeMode newMode) {
        currentMode = newMode;
    }

    /**
     * 释放缓存的主题模式及状态
     */
    public static void release() {
        currentMode = null;
        cachedState = null;
    }
}
