/*
 * Downloads a theme's zip package on a TaskScheduler task, verifies it against the theme's
 * checksum and extracts it beside the zip. The result goes to the callback: the ThemeDataEntity on
 * success, or null on a failed download, an empty file, a checksum mismatch or a failed
 * extraction. When the entity is null or lacks a version or packet name, run returns without
 * calling the listener. execute only hands this Runnable to TaskScheduler; the work happens in
 * run.
 */
package com.baidu.searchbox.theme.storage;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.headerbackground.ZipExtractor;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.nettraffic.NetTrafficLogger;

import java.io.File;
import java.io.IOException;

public class ThemeZipFetcher implements Runnable {

    private ThemeDataEntity themeInfo = null;
    private ThemeDataManager.ThemeLoadCallback listener = null;

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    public ThemeZipFetcher(ThemeDataEntity themeInfo, ThemeDataManager.ThemeLoadCallback listener) {
        this.themeInfo = themeInfo;
        this.listener = listener;
    }

    public void execute() {
        TaskScheduler.execute(this, "ThemeZipFetcher");
    }

    @Override
    public void run() {
        if (themeInfo == null || TextUtils.isEmpty(themeInfo.getVersion())
                || TextUtils.isEmpty(themeInfo.getPacketName())) {
            return;
        }
        // Target is <theme directory><themeKey>_<checksum>.zip, so each checksum of a theme gets
        // its own file.
        File destination = ThemeUtils.getThemeZipFile(themeInfo.getThemeKey(),
                themeInfo.getChecksum(), ".zip");
        if (destination != null && !destination.getParentFile().exists()) {
            File file = destination.getParentFile();
            if (null != file) {
                file.mkdirs();
            }
        }

        // An existing zip is renamed to a timestamped name and then deleted, leaving the target
        // path free before the download writes to it.
        if (destination.exists()) {
            File bakFile = new File(destination.getAbsolutePath() + System.currentTimeMillis());
            destination.renameTo(bakFile);
            bakFile.delete();
        }

        // The packet name is the download source; a returned size of zero or less counts as a
        // failed download.
        long fileSize = FileUtils.downloadStream(destination,themeInfo.getPacketName());
        boolean downloaded = fileSize > 0 ;
        if (downloaded) {
            if (DEBUG) {
                Log.v("ThemeZipFetcher", "ThemeZipFetcher downloadStream url:"+ themeInfo.getPacketName());
            }
            NetTrafficLogger.getInstance(SearchBoxApp.getAppContext())
                    .addRecord("0217", null,
                            2,
                            fileSize, themeInfo.getPacketName());

            if (destination != null && destination.exists() && destination.length() > 0) {
                // Only a non-empty file that matches the checksum is extracted; every other branch
                // reports failure.
                if (ThemeDataEntity.verifyChecksum(destination, themeInfo.getChecksum())) {
                    try {
                        ZipExtractor extractor = new ZipExtractor();
                        // Extracts into the zip's own directory, passing themeKey to the
                        // extractor; a false result or an IOException reports failure.
                        boolean result = extractor.extractZip(destination, destination.getParent(),
                                themeInfo.getThemeKey());
                        if (DEBUG) {
                            Log.i("ThemeZipFetcher", "ThemeZipFetcher unzip the zip[" + destination.getPath() + "] result" + result);
                        }
                        // 如果update失败，就为failure
                        if (!result) {
                            notifyFailure();
                        } else {
                            if (listener != null) {
                                listener.onThemeLoaded(themeInfo);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyFailure();
                    }

                } else {
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        } else {
            notifyFailure();
        }

    }

    /**
     * Failure is reported as onThemeLoaded(null), so the listener tells success from failure by
     * the argument alone.
     */
    private void notifyFailure() {
        if (listener != null) {
            listener.onThemeLoaded(null);
        }
    }

}
