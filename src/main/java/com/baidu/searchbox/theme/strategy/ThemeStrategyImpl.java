/*
 * Chooses the next theme to show from the stored theme lists. If a source is ranked first, only
 * that source is tried. Otherwise forced operate themes come first, then auto themes when allowed
 * and the current theme is an auto skin, then the first skin-center theme. When all of these give
 * nothing, an optional operate theme is offered. Every candidate is loaded through loadThemeByKey,
 * which also drops expired keys and calls applyThemeMode, and any theme equal to forbiddenThemeKey
 * is rejected at each step.
 */
package com.baidu.searchbox.theme.strategy;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.ThemeResolver;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;

import java.util.ArrayList;

public final class ThemeStrategyImpl implements ThemeResolver {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override
    public ThemeDataEntity resolve(String forbiddenThemeKey, ThemeDataEntity currentTheme) {
        // get High Priority theme
        String mHighPriorityTheme = ThemeStrategyUtils.getHighPriorityTheme();
        ThemeDataEntity nextTheme = null;
        // A ranked source that yields nothing does not fall through to the other sources; only the
        // optional operate fallback below still runs.
        if (!TextUtils.isEmpty(mHighPriorityTheme)) {
            if (TextUtils.equals(mHighPriorityTheme, ThemeStrategyUtils.THEME_SOURCE_AUTO)) {
                // AutoSkin first
                if (ThemeStrategyUtils.isAutoSkinAllowed()) {
                    nextTheme = loadAutoTheme(forbiddenThemeKey, currentTheme);
                }
            } else if (TextUtils.equals(mHighPriorityTheme, ThemeStrategyUtils.THEME_SOURCE_OPERATE)) {
                // Operate theme
                nextTheme = loadOperateTheme(forbiddenThemeKey, currentTheme);
            } else if (TextUtils.equals(mHighPriorityTheme, ThemeStrategyUtils.THEME_SOURCE_ONLINE)) {
                // Online Theme
                nextTheme = loadSkinCenterTheme(forbiddenThemeKey);
            }
            // High Priority Theme 如果设置了，就不做其他的操作
        } else {
            // try to get Operate Theme(isForceUpdate)
            nextTheme = loadOperateTheme(forbiddenThemeKey, currentTheme);
            // try to get AutoSkin
            if (nextTheme == null && ThemeStrategyUtils.isAutoSkinAllowed()
                    && (currentTheme != null && currentTheme.isAutoSkin())) {
                // Auto themes are tried only when the current theme is itself an auto skin, so a
                // null currentTheme skips them.
                nextTheme = loadAutoTheme(forbiddenThemeKey, currentTheme);
            }
            // try to get Download Theme
            if (nextTheme == null) {
                nextTheme = loadSkinCenterTheme(forbiddenThemeKey);
            }
        }

        // try to get Operate fallback
        if (nextTheme == null) {
            // This runs after both the ranked and the unranked paths.
            nextTheme = loadOperateFallback(forbiddenThemeKey, currentTheme);
        }

        if (DEBUG) {
            Log.v("ThemeStrategyImpl", "ThemeStrategyImpl loadNextTheme,themeKey:" + (nextTheme == null ? "null" : nextTheme.getThemeKey()));
        }

        return nextTheme;
    }

    /**
     * 取皮肤中心的首个皮肤，并把它移到记录的首位
     */
    private ThemeDataEntity loadSkinCenterTheme(String forbiddenThemeKey) {
        // Only the first recorded skin-center key is tried; if it fails to load or is forbidden,
        // later keys are not considered.
        String[] mDownloadTheme = ThemeStrategyUtils.getThemeKeys(ThemeStrategyUtils.THEME_SOURCE_ONLINE);
        ThemeDataEntity next = null;
        if (mDownloadTheme != null && mDownloadTheme.length > 0) {
            String onlineTheme = mDownloadTheme[0];
            if (!TextUtils.isEmpty(onlineTheme)) {
                next = loadThemeByKey(onlineTheme);
                // 如果规避的皮肤和当前要显示的皮肤相同，就不要显示了
                if (next != null && !TextUtils.equals(forbiddenThemeKey, next.getThemeKey())) {
                    // 防止被清概扫描扫描
                    ThemeStrategyUtils.addThemeKey(ThemeStrategyUtils.THEME_SOURCE_ONLINE, next.getThemeKey());
                } else {
                    // Covers both a failed load and a forbidden key.
                    next = null;
                }
            }
        }
        return next;
    }

    /**
     * get Operate theme
     * <p/>
     * 活动皮肤时间可能已经过期，故在此判断下时间的有效性
     */
    private ThemeDataEntity loadOperateTheme(String forbiddenThemeKey, ThemeDataEntity currentTheme) {
        // Collects operate themes that are both inside their valid period and forced, then takes
        // the highest version. currentTheme is not read here.
        String[] themeKey = ThemeStrategyUtils.getThemeKeys(ThemeStrategyUtils.THEME_SOURCE_OPERATE);
        ThemeDataEntity next = null;
        if (themeKey != null && themeKey.length > 0) {
            ArrayList<ThemeDataEntity> mOperateTheme = new ArrayList<ThemeDataEntity>();
            for (int i = 0; i < themeKey.length; i++) {
                String themeKey2 = themeKey[i];
                if (!TextUtils.isEmpty(themeKey2)) {
                    ThemeDataEntity tmp = loadThemeByKey(themeKey2);
                    // 只考虑运营的强制更新皮肤
                    if ( tmp != null && tmp.isInValidPeriod() && tmp.isForceUpdate()) {
                        mOperateTheme.add(tmp);
                    }
                }
            }
            if (mOperateTheme != null && mOperateTheme.size() > 0) {
                ThemeDataEntity forceUpdate = pickLatestTheme(mOperateTheme);
                // 如果要规避的皮肤和当前要显示的皮肤相同，就不要显示了
                if (forceUpdate != null && !TextUtils.equals(forbiddenThemeKey, forceUpdate.getThemeKey())) {
                    next = forceUpdate;
                }
            }
        }
        return next;
    }

    /**
     * get Auto Theme
     * 自动皮肤时间可能已经过期，故在此判断下时间的有效性
     */
    private ThemeDataEntity loadAutoTheme(String forbiddenThemeKey, ThemeDataEntity currentTheme) {
        String[] themeKey = ThemeStrategyUtils.getThemeKeys(ThemeStrategyUtils.THEME_SOURCE_AUTO);
        ThemeDataEntity next = null;
        if (themeKey != null && themeKey.length > 0) {
            ArrayList<ThemeDataEntity> list = new ArrayList<ThemeDataEntity>();
            for (int i = 0; i < themeKey.length; i++) {
                String themeKey2 = themeKey[i];
                if (TextUtils.isEmpty(themeKey2)) {
                    continue;
                }
                ThemeDataEntity tmp = loadThemeByKey(themeKey2);
                // Keeps only auto themes that are inside their valid period.
                if ( tmp != null &&  tmp.isInValidPeriod() && tmp.isAutoSkin()) {
                    list.add(tmp);
                }
            }
            if (list != null && list.size() > 0) {
                next = pickLatestTheme(list);
                // 如果要规避的皮肤和当前要显示的皮肤相同，就不要显示了
                if (next != null && !TextUtils.equals(forbiddenThemeKey, next.getThemeKey())) {
                    // The losing auto themes are cleared only after a winner is accepted, so a
                    // forbidden winner leaves the list as it was.
                    clearOtherAutoThemes(list, next);
                } else {
                    next = null;
                }
            }
        }

        if (DEBUG) {
            Log.v("ThemeStrategyImpl", "ThemeStrategyImpl getAutoTheme nextTheme:" + (next == null ? "null" : next.getThemeKey()));
        }

        return next;
    }

    /**
     * Falls back to an optional operate theme when the current theme is not a forced,
     * skin center or auto theme.
     */
    private ThemeDataEntity loadOperateFallback(String forbiddenThemeKey, ThemeDataEntity currentTheme) {
        String[] themeKey = ThemeStrategyUtils.getThemeKeys(ThemeStrategyUtils.THEME_SOURCE_OPERATE);
        ThemeDataEntity next = null;
        if (themeKey != null && themeKey.length > 0) {
            ArrayList<ThemeDataEntity> list = new ArrayList<ThemeDataEntity>();
            for (int i = 0; i < themeKey.length; i++) {
                String themeKey2 = themeKey[i];
                if (!TextUtils.isEmpty(themeKey2)) {
                    ThemeDataEntity tmp = loadThemeByKey(themeKey2);
                    // Only optional operate themes inside their valid period qualify here.
                    if (tmp != null && tmp.isInValidPeriod() && tmp.isOptionalUpdate()) {
                        list.add(tmp);
                    }
                }
            }
            if (list != null && list.size() > 0) {
                ThemeDataEntity forceUpdate = pickLatestTheme(list);
                // 如果要规避的皮肤和当前要显示的皮肤相同，就不要显示了
                if (forceUpdate != null && (currentTheme == null || (currentTheme != null && !currentTheme.isForceUpdate() && !currentTheme.isSkinCenter() && !currentTheme.isAutoSkin()))
                    && !TextUtils.equals(forbiddenThemeKey, forceUpdate.getThemeKey())) {
                    // Accepted only when there is no current theme, or the current one is neither
                    // forced, skin-center nor auto, and the pick is not forbidden. For example, a
                    // current skin-center theme keeps the fallback from replacing it.
                    next = forceUpdate;
                } else {
                    // When a candidate exists but is rejected, the current theme's mode is applied
                    // again instead.
                    ThemeDataManager.getInstance().applyThemeMode(currentTheme);
                }
            }
        }
        return next;
    }

    /**
     * Real to load theme
     */
    private ThemeDataEntity loadThemeByKey(String themeKey) {
        // Returns null for an empty key, a key with no loadable entity, an expired theme (whose
        // key is also removed from its source's list) or a theme that fails validate(true).
        if (!TextUtils.isEmpty(themeKey)) {
            // 用themeKey找到该主题的配置文件解析
            ThemeDataEntity theme = ThemeDataEntity.loadFrom(themeKey);
            if (theme != null) {
                // 先判断下是否过期 true:过期
                if (theme.isExpired()) {
                    ThemeStrategyUtils.removeThemeKey(theme.getSource(), theme.getThemeKey());
                } else {
                    // 判断被解析的主题是否可用
                    if (theme.validate(true)) {
                        // Forced and optional themes are returned even outside their valid period,
                        // but their mode is applied only inside it, and callers then filter on
                        // isInValidPeriod. Every other valid theme has its mode applied and is
                        // returned. applyThemeMode therefore runs for every candidate loaded, not
                        // only for the one finally picked.
                        if (theme.isForceUpdate() || theme.isOptionalUpdate()) {
                            if (theme.isInValidPeriod()) {
                                ThemeDataManager.getInstance().applyThemeMode(theme);
                            }
                            return theme;
                        } else {
                            ThemeDataManager.getInstance().applyThemeMode(theme);
                            return theme;
                        }
                    } else if (DEBUG) {
                        Log.v("ThemeStrategyImpl", "ThemeStrategyImpl getNewTheme but the theme isn't valid.");
                    }
                }
            }
        }
        return null;
    }

    private static ThemeDataEntity pickLatestTheme(ArrayList<ThemeDataEntity> source) {
        // 取版本号最高的
        ThemeDataEntity nextTheme = null;
        if (source != null && source.size() > 0) {
            for (ThemeDataEntity themeBean : source) {
                // The strict greater-than keeps the earliest of equal versions: versions 3, 5, 5
                // give the first 5.
                if (nextTheme == null || themeBean.getVersionCode() > nextTheme.getVersionCode()) {
                    nextTheme = themeBean;
                }
            }
        }
        return nextTheme;
    }

    private void clearOtherAutoThemes(ArrayList<ThemeDataEntity> list, ThemeDataEntity next) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ThemeDataEntity theme = list.get(i);
                // Compared by reference, so only the picked object is kept, and preset themes are
                // never removed or deleted here.
                if (theme != next && !theme.isPreset()) {
                    ThemeStrategyUtils.removeThemeKey(ThemeStrategyUtils.THEME_SOURCE_AUTO, theme.getThemeKey());
                    // The key is removed from the auto list before the local data is deleted.
                    theme.deleteLocal();
                }
            }
        }
    }

}
