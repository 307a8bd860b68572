/*
 * Runs on a TaskScheduler thread to finish a skin-center upgrade. It asks SkinDataManager for
 * fresh skin data, finds the item whose id equals themeId, converts it to a ThemeDataEntity and
 * applies it through ThemeDataManager. Each step that finds nothing logs in debug builds and ends
 * the task without retrying.
 */
package com.baidu.searchbox.theme.upgrade;

import android.util.Log;

import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataItem;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataParser;

import java.util.List;

/**
 * 定制皮肤升级异步任务，等待皮肤数据同步操作完毕，若已同步成功
 * 则根据之前皮肤id匹配当前数据列表
 * 若匹配成功则应用该皮肤
 */
final class CustomSkinUpgradeTask implements Runnable {
        
        /**
         * The shared manager from SkinDataManager.getInstance, supplied by
         * ThemeUpgradeManager.doCustomSkinUpgrade.
         */
        final SkinDataManager loader;
        /**
         * The backed-up id with the skinCenter prefix and the one character after it already
         * removed.
         */
        final String themeId;
        
        CustomSkinUpgradeTask(SkinDataManager loader, String themeId) {
            this.loader = loader;
            this.themeId = themeId;
        }
        
        @Override
        public void run() {
            // 开始同步设置数据
            int loaderResult = loader.requestUpdate();
            // requestUpdate's result is compared only with STATUS_IDLE, which counts as a failed
            // sync; any other status goes on to read the data.
            if (loaderResult == SkinDataManager.STATUS_IDLE) { // 如果同步数据失败
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManagerdoCustomSkinUpgrade skin data sync failed");
                }
                return;
            }
            
            List<SkinDataItem> data = loader.getSkinData();
            if (data == null || data.size() == 0) {
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade item data is null");
                }
                return;
            } else if (ThemeUpgradeManager.DEBUG) {
                Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade item data not null");
            }
            
            // A linear search by exact id, where the first match wins and -1 means none.
            int index = ThemeUpgradeManager.indexOfThemeId(data, themeId);
            if (index == -1) { // 若未找到匹配条目
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade no matched theme.");
                }
                return;
            } else {
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade has matched id: " + index);
                }
            }
            
            // 获取匹配的数据项
            SkinDataItem dataItem = data.get(index);
            // 将其转换成皮肤记录实体
            ThemeDataEntity item = SkinDataParser.convertToThemeItem(dataItem);
            // A null result from SkinDataParser stops the task before anything is applied.
            if (item == null) {
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade invalid entity.");
                }
                return;
            }
            
            // 应用皮肤
            if (ThemeDataManager.getInstance().applyTheme(item)) {
                // The outcome of applyTheme is only logged, and a failure is not retried.
                if (ThemeUpgradeManager.DEBUG) {
                    Log.d("ThemeUpgradeManager", "ThemeUpgradeManager doCustomSkinUpgrade applyTheme success set id: " + item.getVersion());
                }
            } else if (ThemeUpgradeManager.DEBUG) {
                Log.d("ThemeUpgradeManager", "ThemeUpgradeManagerdoCustomSkinUpgrade applyTheme failed");
            }
        }
    }
