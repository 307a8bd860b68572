/*
 * Migrates a theme chosen under the old storage scheme, once. needsUpgrade reads the
 * "theme_cur_version" int from QuickConfig, and upgradeIfNeeded picks a migration from the prefix
 * of the backed-up theme id. It then clears the old current version and stores 0, so later calls
 * do nothing. Auto skins are switched off, operate themes are left alone, and skin-center themes
 * are matched again against freshly synced skin data in a CustomSkinUpgradeTask.
 */
package com.baidu.searchbox.theme.upgrade;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;

import java.util.List;

public final class ThemeUpgradeManager {
    
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    /**
     * Upgrade old theme data if needed
     */
    public static void upgradeIfNeeded() {
        // Prefixes are checked in the order autoSkin, operate, skinCenter, and an id matching none
        // still gets the clean-up below. The clean-up runs right after a skin-center task is
        // scheduled, which is harmless because the task receives its id as an argument.
        if (needsUpgrade()) { // 若无需升级直接返回
            // 若升级皮肤类型为自动皮肤
            if (isAutoSkinTheme()) {
                upgradeAutoSkin();
            } else if (isOperateTheme()) { // 若升级皮肤类型为运营皮肤
                upgradeOperate();
            } else if (isSkinCenterTheme()) { // 若升级皮肤类型为皮肤中心皮肤
                upgradeSkinCenter();
            }
            
            // 完成升级则清除旧的皮肤数据
            clearCurrentThemeData();
            // 重置主题version
            resetThemeVersion();
        }
    }
    
    /**
     * 清除当前主题版本
     */
    public static void clearCurrentThemeData() {
        if (DEBUG) {
            Log.d("ThemeUpgradeManager", "ThemeUpgradeManager clearOldCurrentThemeData()");
        }
        ThemeUtils.setCurrentThemeVersion("");
    }
    
    /**
     * Prefers the new-format id and falls back to the old one when the new one is empty.
     */
    public static String getCurrentThemeId() {
        // 读取当前新版皮肤id
        String id = ThemeUtils.getNewCurrentThemeVersion();
        // 读取旧版皮肤id
        if (TextUtils.isEmpty(id)) {
            id = ThemeUtils.getCurrentThemeVersion();
        }
        
        return id;
    }
    
    /**
     * 旧版皮肤是否为自动皮肤
     */
    public static boolean isAutoSkinTheme() {
        // All three prefix checks read the backup id, not the current one, and an empty backup id
        // matches none of them.
        return hasThemePrefix("autoSkin");
    }
    
    /**
     * 旧版皮肤是否为运营皮肤
     */
    public static boolean isOperateTheme() {
        return hasThemePrefix("operate");
    }
    
    /**
     * 旧版皮肤是否为皮肤中心皮肤
     */
    public static boolean isSkinCenterTheme() {
        return hasThemePrefix("skinCenter");
    }
    
    /**
     * 主题判断
     * 
     * @param prefix
     * @return 是否匹配
     */
    private static boolean hasThemePrefix(String prefix) {
        // 读取旧版皮肤id
        String id = ThemeUtils.getBackupThemeVersion();
        // 判断prefix是否匹配
        return TextUtils.isEmpty(id) ? false : id.startsWith(prefix);
    }
    
    /**
     * 自动皮肤数据升级，新皮肤版本默认关闭
     */
    private static void upgradeAutoSkin() {
        // Writes the auto-skin flag as false and drops the preset from the auto list if it is
        // there.
        ThemeStrategyUtils.setAutoSkinEnabled(false);
    }
    
    /**
     * 运营皮肤数据升级
     */
    private static void upgradeOperate() {
        // 运营皮肤无需升级
    }
    
    /**
     * 皮肤中心皮肤数据升级
     */
    private static void upgradeSkinCenter() {
        // 读取之前的皮肤版本
        String id = ThemeUtils.getBackupThemeVersion();
        // Drops the prefix plus the one character after it: "skinCenter" followed by a separator
        // and "42" gives the task "42".
        if (!TextUtils.isEmpty(id)) {
            // 判断是否以skinCenter前缀开头
            if (id.startsWith("skinCenter")) {
                // 截取前缀及其后一个分隔字符之后的themeId
                doCustomSkinUpgrade(id.substring("skinCenter".length() + 1));
            }
        }
    }
    
    /**
     * 定制皮肤升级，根据之前皮肤版本备份id匹配远端皮肤数据
     */
    private static void doCustomSkinUpgrade(String themeId) {
        if (DEBUG) {
            Log.d("ThemeUpgradeManager", "doCustomSkinUpgrade themeId: " + themeId);
        }
        
        // 获取皮肤数据管理器
        SkinDataManager loader = SkinDataManager.getInstance(SearchBoxApp.getAppContext());
        
        // 开启升级任务
        TaskScheduler.execute(new CustomSkinUpgradeTask(loader, themeId), "CustomSkinUpgrade");
    }
    
    /**
     * 匹配查询皮肤数据条目
     * 
     * @param skinData
     * @param themeId
     * @return 匹配条目的位置，未找到时为-1
     */
    static int indexOfThemeId(List<SkinDataItem> skinData, String themeId) {
        // Returns the first index whose getId() equals themeId exactly.
        for (int i = 0; i < skinData.size(); i++) {
            SkinDataItem tmpItem = skinData.get(i);
            if (tmpItem.getId().equals(themeId)) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Reset theme version in SharedPreferences
     */
    public static void resetThemeVersion() {
        // Writing 0 makes needsUpgrade false from then on.
        QuickConfig.getInstance().putInt("theme_cur_version", 0);
    }
    
    /**
     * Is old theme version (no version stored yet) to upgrade.
     */
    public static boolean needsUpgrade() {
        // -1 is the default for a missing value, so only a version that was never written, or a
        // negative one, asks for an upgrade.
        int version = QuickConfig.getInstance().getInt("theme_cur_version", -1);
        return version < 0;
    }
}
