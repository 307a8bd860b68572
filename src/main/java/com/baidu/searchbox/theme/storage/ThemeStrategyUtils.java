/*
 * Keeps the theme bookkeeping for three sources (operate, autoSkin, skinCenter). Each source has
 * an ordered list of theme keys, and a separate list ranks sources by priority. Both kinds of list
 * are stored in QuickConfig as strings joined by the "@_@" separator and are read back by
 * splitting on it, while the auto-skin and holiday on/off flags live in ThemePreferences.
 * getStoreKey maps a source to its storage key, getThemeKeys reads a list, and addThemeKey,
 * removeThemeKey and removeAllThemeKeys rewrite it. checkThemeAsync hands size clean-up of a theme
 * directory to ThemeZipCleanTask.
 */
package com.baidu.searchbox.theme.storage;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;

import java.io.File;

public final class ThemeStrategyUtils {

    static final boolean DEBUG = SearchBoxApp.DEBUG;


    /**
     * Turning auto skin on first adds the preset key to the auto list, but only when the key is
     * missing and its .pb file exists and is non-empty. It then moves autoSkin to the front of the
     * priority list even if the preset was not added. Turning it off only drops the preset key
     * from the auto list, which also clears autoSkin from the priority list if that leaves the
     * list empty and autoSkin was ranked first.
     */
    public static void setAutoSkinEnabled(boolean enabled) {
        if (enabled) {
            if (!isPresetInAutoSkin(ThemeStrategyUtils.THEME_PRESET_NO_UPDATE)) {
                // preset没有加入到auto中(preset存在时加入auto)
                File preset = ThemeUtils.getAppFile(ThemeStrategyUtils.THEME_PRESET_NO_UPDATE,
                        ".pb");
                if (!preset.exists() || preset.length() == 0) {
                    // preset不存在或者是空文件
                    ThemeDefaults.handleMissingPreset();
                } else {
                    // preset存在，加入到自动中
                    ThemeStrategyUtils.addThemeKey(ThemeStrategyUtils.THEME_SOURCE_AUTO,
                            ThemeStrategyUtils.THEME_PRESET_NO_UPDATE);
                }
            }

            // 自动皮肤设为最高优先级
            ThemeStrategyUtils.addHighPriorityTheme(ThemeStrategyUtils.THEME_SOURCE_AUTO);
        } else {
            if (isPresetInAutoSkin(ThemeStrategyUtils.THEME_PRESET_NO_UPDATE)) {
                // 关闭时从自动列表中移除preset
                ThemeStrategyUtils.removeThemeKey(ThemeStrategyUtils.THEME_SOURCE_AUTO, ThemeStrategyUtils.THEME_PRESET_NO_UPDATE);
            }
        }

        // The flag is saved after the list changes, in both branches.
        ThemePreferences.setBoolean(ThemeStrategyUtils.HOME_AUTO_SKIN_STATE, enabled);
    }

    /**
     * 在Preference中的auto列表里，是否存在preset
     *
     * @param presetKey
     * @return
     */
    private static boolean isPresetInAutoSkin(String presetKey) {
        // An empty or null key is never reported as present.
        if (TextUtils.isEmpty(presetKey)) {
            return false;
        }
        // Scans the auto list in order, and a null list (nothing stored) counts as not found.
        String[] mAutoTheme = ThemeStrategyUtils.getThemeKeys(ThemeStrategyUtils.THEME_SOURCE_AUTO);
        if (mAutoTheme != null && mAutoTheme.length > 0) {
            for (int i = 0; i < mAutoTheme.length; i++) {
                if (TextUtils.equals(presetKey, mAutoTheme[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    // Preference定义
    // 运营皮肤的Key
    private static final String THEME_OPERATE_THEME_KEY = "theme_OPERATE_THEME_KEY_";

    // 自动皮肤的Key
    private static final String THEME_AUTO_THEME_KEY = "theme_AUTO_THEME_KEY_";

    // 皮肤中心皮肤的Key
    private static final String THEME_SKIN_THEME_KEY = "theme_SKIN_THEME_KEY_";

    // 自动皮肤是否开启的标志
    private static final String HOME_AUTO_SKIN_STATE = "HOME_AUTO_SKIN_STATE";

    // 主题优先级标志
    private static final String THEME_HIGH_PRIORITY_THEME_TYPE = "theme_HIGH_PRIORITY_THEME_TYPE_";

    // 预制皮肤的Key
    private static final String THEME_PRESET_NO_UPDATE = "autoSkin_preset0";


    // 皮肤来源-解析匹配需要
    public static final String THEME_SOURCE_OPERATE = "operate";//运营
    /**
     * These source names are also the values stored in the priority list, so ThemeStrategyImpl
     * compares getHighPriorityTheme's result against them.
     */
    public static final String THEME_SOURCE_AUTO = "autoSkin";//自动
    public static final String THEME_SOURCE_ONLINE = "skinCenter";//皮肤中心(自定义)

    /**
     * 根据来源获取存储Key
     */
    private static String getStoreKey(String source) {
        // Any other source, including null, leaves storeKey null, and getThemeKeys then treats the
        // source as having no stored list.
        String storeKey = null;
        if (TextUtils.equals(source, ThemeStrategyUtils.THEME_SOURCE_OPERATE)) {
            storeKey = ThemeStrategyUtils.THEME_OPERATE_THEME_KEY;
        } else if (TextUtils.equals(source, ThemeStrategyUtils.THEME_SOURCE_AUTO)) {
            storeKey = ThemeStrategyUtils.THEME_AUTO_THEME_KEY;
        } else if (TextUtils.equals(source, ThemeStrategyUtils.THEME_SOURCE_ONLINE)) {
            storeKey = ThemeStrategyUtils.THEME_SKIN_THEME_KEY;
        }

        if (!DEBUG) {

        } else {
            Log.v("ThemeStrategyUtils", "ThemeStrategyUtils getStoreKey source:" + source + ", storeKey:" + storeKey);
        }
        return storeKey;
    }

    /**
     * 清除SP里该来源的数据，来源为空时清除所有来源
     *
     * @param source
     */
    public static void removeAllThemeKeys(String source) {
        if (DEBUG) {
            Log.v("ThemeStrategyUtils", "ThemeStrategyUtils removeAllThemeKeyFromPreference source:" + source);
        }
        // A null or empty source wipes all three lists and the whole priority list. Otherwise only
        // that source's list is emptied, and the priority list is cleared entirely only when that
        // source is ranked first.
        if (TextUtils.isEmpty(source)) {
            QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_OPERATE_THEME_KEY, "");
            QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_AUTO_THEME_KEY, "");
            QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_SKIN_THEME_KEY, "");
            ThemeStrategyUtils.removeHighPriorityTheme("");
        } else {
            QuickConfig.getInstance().putString(ThemeStrategyUtils.getStoreKey(source), "");
            if (TextUtils.equals(source, ThemeStrategyUtils.getHighPriorityTheme())) {
                ThemeStrategyUtils.removeHighPriorityTheme("");
            }
        }
    }

    private static final String HOLIDAY_AUTO_SKIN_KEY = "HOLIDAY_AUTO_SKIN_KEY";

    /**
     * 自动节日皮肤
     *
     * @return
     */
    public static boolean isHolidayAutoSkinEnabled() {
        // Defaults to enabled when the flag has never been written.
        return ThemePreferences.getBoolean(ThemeStrategyUtils.HOLIDAY_AUTO_SKIN_KEY, true);
    }

    public static void setHolidayAutoSkinEnabled(boolean enable) {
        ThemePreferences.setBoolean(ThemeStrategyUtils.HOLIDAY_AUTO_SKIN_KEY, enable);
    }

    /**
     * 自动皮肤入口，当前始终关闭
     *
     * @return
     */
    public static boolean isAutoSkinAllowed() {
        // ThemeStrategyImpl.resolve loads auto themes only when this returns true, so with false
        // it never does.
        return false;
    }

    /**
     * 从来源的记录中移除ThemeKey
     *
     * @param source
     * @param themeKey
     */
    public static void removeThemeKey(String source, String themeKey) {
        // Does nothing when either argument is empty or the source has no stored list.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(themeKey)) {
            return;
        }
        String[] themeKeys = ThemeStrategyUtils.getThemeKeys(source);
        if (themeKeys != null && themeKeys.length > 0) {
            // Rebuilds the list without every copy of themeKey, keeping the order: "a@_@b@_@a@_@"
            // minus "a" becomes "b@_@".
            StringBuilder entrysb = new StringBuilder();
            for (String str : themeKeys) {
                if (!TextUtils.equals(str, themeKey)) {
                    entrysb.append(str).append("@_@");
                }
            }
            // Only a list emptied by this removal triggers this step, and the source's entry is
            // dropped from the priority list only when that source is ranked first.
            if (TextUtils.isEmpty(entrysb.toString())) { // 该来源的皮肤都被删除时，最高级皮肤信息需要被清
                String highPriority = getHighPriorityTheme();
                if (TextUtils.equals(source, highPriority)) {
                    removeHighPriorityTheme(highPriority);
                }
            }
            if (DEBUG) {
                Log.v("ThemeStrategyUtils", "ThemeStrategyUtils removeThemeKeyFromPreference source:" + source + " the remove themeKey:" + themeKey
                        + ", sp themeKeys:" + entrysb.toString());
            }
            // The rebuilt string is written even when it is empty.
            QuickConfig.getInstance().putString(ThemeStrategyUtils.getStoreKey(source), entrysb.toString());
        }
    }

    /**
     * 移除最高优先级主题
     *
     * @param themeKey
     */
    public static void removeHighPriorityTheme(String themeKey) {
        // 如果themeKey是空，则此时相当于清空操作
        if (!TextUtils.isEmpty(themeKey)) {
            // With a non-empty key, every entry equal to it is dropped and the rest are rewritten
            // with separators: "autoSkin@_@operate@_@" minus "autoSkin" becomes "operate@_@".
            StringBuilder entrysb = new StringBuilder();
            String strValue = ThemeStrategyUtils.getHighPriorityTheme();
            // When nothing is stored, nothing is written.
            if (!TextUtils.isEmpty(strValue)) {
                String[] strPriority = strValue.split("@_@");
                if (strPriority != null && strPriority.length > 0) {
                    for (int i = 0; i < strPriority.length; i++) {
                        if (!TextUtils.equals(themeKey, strPriority[i])) {
                            entrysb.append(strPriority[i]).append("@_@");
                        }
                    }
                }
                QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_HIGH_PRIORITY_THEME_TYPE, entrysb.toString());
            }
        } else {
            // themekey是空清空操作
            QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_HIGH_PRIORITY_THEME_TYPE, "");
        }
    }

    /**
     * 添加最高优先级
     *
     * @param themeKey
     */
    public static void addHighPriorityTheme(String themeKey) {
        // Moves themeKey to the front: stored "operate@_@autoSkin@_@" plus "autoSkin" becomes
        // "autoSkin@_@operate@_@".
        StringBuilder entrysb = new StringBuilder();
        String strValue = ThemeStrategyUtils.getHighPriorityTheme();
        // With nothing stored, the key is written alone without a separator, and the split in
        // getHighPriorityTheme still reads it as one entry.
        if (!TextUtils.isEmpty(strValue)) {
            // 将要加入的主题type放在字符串首位
            entrysb.append(themeKey).append("@_@");
            String[] strPriority = strValue.split("@_@");
            if (strPriority != null && strPriority.length > 0) {
                for (int i = 0; i < strPriority.length; i++) {
                    // 如果原始的记录列表里有要添加的主题，则将其去除
                    if (!TextUtils.equals(themeKey, strPriority[i])) {
                        entrysb.append(strPriority[i]).append("@_@");
                    }
                }
            }
        } else {
            // 重新记录
            entrysb.append(themeKey);
        }
        // 写入最终的顺序
        QuickConfig.getInstance().putString(ThemeStrategyUtils.THEME_HIGH_PRIORITY_THEME_TYPE, entrysb.toString());
    }

    /**
     * 获取最高优先级主题
     *
     * @return
     */
    public static String getHighPriorityTheme() {
        // Returns only the first entry of the priority list, or "" when none is stored.
        String themeType = "";
        String priority = QuickConfig.getInstance().getString(ThemeStrategyUtils.THEME_HIGH_PRIORITY_THEME_TYPE, "");
        if (!TextUtils.isEmpty(priority)) {
            String[] strPriority = priority.split("@_@");
            if (strPriority != null && strPriority.length > 0) {
                themeType = strPriority[0];
            }
        }
        return themeType;
    }

    /**
     * 保存themeKey到preference首部
     *
     * @param source   来源
     * @param themeKey 主题key
     */
    public static void addThemeKey(String source, String themeKey) {
        String[] themeKeys = ThemeStrategyUtils.getThemeKeys(source);
        // A missing list becomes the single entry themeKey followed by the separator.
        if (themeKeys == null || themeKeys.length == 0) {
            String onlyone = themeKey + "@_@";
            QuickConfig.getInstance().putString(ThemeStrategyUtils.getStoreKey(source), onlyone);
            return;
        }

        String entry = themeKey + "@_@";
        StringBuilder entrysb = new StringBuilder();
        // 删除相同的themeKey
        for (String str : themeKeys) {
            if (!TextUtils.equals(str, themeKey)) {
                entrysb.append(str).append("@_@");
            }
        }
        if (DEBUG) {
            Log.v("ThemeStrategyUtils", "ThemeStrategyUtils setThemeKeyToPreference source:" + source + " the set themeKey:" + themeKey
                    + ", sp themeKeys:" + entrysb.toString());
        }
        // The new key goes first and any earlier copy is removed: "a@_@b@_@" plus "b" becomes
        // "b@_@a@_@".
        QuickConfig.getInstance().putString(ThemeStrategyUtils.getStoreKey(source), entry + entrysb.toString());
    }

    /**
     * 获取最新主皮肤-操作preference
     *
     * @param source 来源
     * @return 返回ThemeKey(是一个有序的themeKey数据)
     */
    public static String[] getThemeKeys(String source) {
        String storeKey = ThemeStrategyUtils.getStoreKey(source);
        if (!TextUtils.isEmpty(storeKey)) {
            String themeKeys = QuickConfig.getInstance().getString(storeKey, "");
            if (!TextUtils.isEmpty(themeKeys)) {
                // String.split drops trailing empty strings, so the separator after the last entry
                // adds no empty element.
                String[] mThemeKeys = themeKeys.split("@_@");
                if (DEBUG) {
                    Log.v("ThemeStrategyUtils", "ThemeStrategyUtils getThemeKeyFromPreference source:" + source + " themeKeys:" + themeKeys);
                }
                return mThemeKeys;
            }
        }
        return null;
    }

    /**
     * 检查主题包
     */
    public static void checkThemeAsync(String filePath, String themeKey) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The size check and deletions run on a scheduler task named Theme_AsyncCheck_Thread, so
        // the caller does not wait for them.
        TaskScheduler.execute(new ThemeZipCleanTask(filePath, themeKey), "Theme_AsyncCheck_Thread");
    }

}
