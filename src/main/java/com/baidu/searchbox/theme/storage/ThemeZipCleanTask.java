/*
 * Trims a theme directory that has grown to 10 MB or more, and runs off the calling thread,
 * started from ThemeStrategyUtils.checkThemeAsync. It deletes entries returned by
 * ThemeUtils.listThemeFiles, in that order, until the bytes it has counted reach the excess over
 * 10 MB. For each deleted theme directory it also drops the matching skin-center record.
 */
package com.baidu.searchbox.theme.storage;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.plugins.utils.PluginFileUtils;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;

final class ThemeZipCleanTask implements Runnable {

    final String filePath;
    final String themeKey;

    ThemeZipCleanTask(String filePath, String themeKey) {
        this.filePath = filePath;
        this.themeKey = themeKey;
    }

    @Override
    public void run() {
        File filePath = new File(this.filePath);
        if (!filePath.exists()) {
            return;
        }

        if (ThemeStrategyUtils.DEBUG) {
            Log.v("ThemeStrategyUtils", "ThemeStrategyUtils handleThemeZipFiles,the filepath:" + filePath.getPath());
        }
        // The size is truncated to whole megabytes: 10.9 MB gives 10 and triggers cleaning, while
        // 9.99 MB gives 9 and stops.
        int size = (int) (PluginFileUtils.getDirectorySize(filePath) / 1024 / 1024);
        // 超出10MB执行清理策略
        int MAX_SIZE = 10;
        if (size < MAX_SIZE) {
            return;
        }
        // 只删除超出10M部分的文件
        int maxSize = (size - MAX_SIZE) * 1024 * 1024;
        // 列出当前下载文件
        File[] listFile = ThemeUtils.listThemeFiles(filePath, themeKey);
        if (listFile == null || listFile.length <= 0) {
            return;
        }
        // Each entry's size is added before deciding on it, so the entry that brings total up to
        // the excess is kept. With an excess of 3 MB and two 2 MB entries, only the first is
        // deleted.
        int total = 0;
        for (int i = 0; i < listFile.length; i++) {
            File file = listFile[i];
            total += PluginFileUtils.getDirectorySize(file);
            // 总和已大于maxSize(ps:当前文件不执行删除)
            if (total >= maxSize) {
                break;
            }
            if (file.isDirectory()) {
                String themeKey = file.getName();
                if (!TextUtils.isEmpty(themeKey)) {
                    // 先清文件再清记录
                    if (FileUtils.deleteFile(file)) {
                        // The record is removed only when the delete reports success, and the
                        // directory name is used as the theme key.
                        ThemeStrategyUtils.removeThemeKey(ThemeStrategyUtils.THEME_SOURCE_ONLINE, themeKey);
                    }
                }
            } else {
                FileUtils.deleteFile(file);
            }
        }
    }
}
