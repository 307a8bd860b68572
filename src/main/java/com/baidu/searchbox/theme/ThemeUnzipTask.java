/*
 * Unpacks a theme zip beside itself and then applies the theme through the manager, reporting one
 * boolean to the callback on the thread that runs this task. The callback is called with no null
 * check, so it must be non-null.
 */
package com.baidu.searchbox.theme;

import com.baidu.searchbox.headerbackground.ZipExtractor;

import java.io.File;
import java.io.IOException;

class ThemeUnzipTask implements Runnable {
    final File file;
    final ThemeDataEntity entity;
    final ThemeDataManager.ApplyCallback callback;
    final ThemeDataManager manager;

    ThemeUnzipTask(ThemeDataManager manager, File file, ThemeDataEntity entity, ThemeDataManager.ApplyCallback callback) {
        this.manager = manager;
        this.file = file;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ZipExtractor zipExtractor = new ZipExtractor();
            // Extraction goes into the zip's parent directory, with the theme key passed along.
            // applyThemeInternal is called with true only after it succeeds.
            boolean success = zipExtractor.extractZip(file, file.getParent(), entity.getThemeKey());
            if (success) {
                boolean res = manager.applyThemeInternal(entity, true);
                callback.onApplyResult(success && res);
            } else {
                callback.onApplyResult(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onApplyResult(false);
        }
    }
}
