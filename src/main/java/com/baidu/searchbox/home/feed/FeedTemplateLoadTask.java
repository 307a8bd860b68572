/*
 * Prepares a template module on disk for the detail activity. It sets up the template root and
 * module directories under the app's files directory, then settles which version to use from the
 * asset, the module cache and the local files, writing the versions into fields of the activity.
 * It then posts the local template load, lets the activity unzip an update package, and removes a
 * template/delete directory, reporting how that went.
 */
package com.baidu.searchbox.home.feed;

import android.text.TextUtils;

import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.speedflow.HomeSpeedLoggerHolder;

import java.io.File;

class FeedTemplateLoadTask implements Runnable {
        final FeedDetailActivity activity;

        FeedTemplateLoadTask(FeedDetailActivity instance) {
            this.activity = instance;
        }

        @Override
        public void run() {
            // Stage 4 is marked on both the speed logger, when one exists, and HomeFlowStatistics.
            if (HomeSpeedLoggerHolder.getInstance(activity) != null) {
                HomeSpeedLoggerHolder.getInstance(activity).setStage(4);
            }
            HomeFlowStatistics.setStage("4");

            // The paths are <filesDir>/template and <filesDir>/template/<mTemplateModuleName>.
            // After the reassignment below, file refers to the module directory for the listings
            // and the deletion further down.
            String templateDir = activity.getFilesDir().getAbsolutePath()
                                 + File.separator
                                 + "template";
            File file = new File(templateDir);
            activity.mkdirsIfNeed(file);
            file = new File(templateDir + File.separator
                            + activity.mTemplateModuleName);
            activity.mkdirsIfNeed(file);

            HybridTemplateLoader.TemplateInfo assetTemplateInfo = FeedTemplateUtil
                    .findTemplateByName(activity.mTemplateModuleName);
            activity.mAssetVersion = FeedTemplateUtil.getAssetTemplateVersion(
                                activity, activity.mTemplateModuleName);
            // Both versions start at -1 on every run. mUpdateVersion stays -1 when there is no
            // asset template info, or when its version is not a number; the second case is also
            // reported with stat code 107.
            activity.mLocalVersion = -1;
            activity.mUpdateVersion = -1;
            if (assetTemplateInfo != null) {
                try {
                    activity.mUpdateVersion = Long.valueOf(assetTemplateInfo
                                                  .getVersion());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    FeedTemplateUtil.reportTemplateStat(activity, activity.buildModeTemplateUbc(107));

                }
            }

            // With no module cache entry, the local files decide. The module is refilled from the
            // asset when its directory is empty or cannot be listed, or when the latest local
            // version is 0 or less or older than the asset's. For example, local 5 with asset 7
            // copies, while local 8 with asset 7 keeps 8.
            if (!FeedTemplateUtil.hasModuleCache(activity.mTemplateModuleName)) {

                if (file.listFiles() != null && file.listFiles().length > 0) {
                    Long localVersionCode = FeedTemplateUtil
                            .getLatestLocalVersion(templateDir, activity.mTemplateModuleName);
                    if (localVersionCode <= 0
                            || localVersionCode < activity.mAssetVersion) {
                        activity.doCopyFromAssetAndUnzipToModuleDir(templateDir);
                    } else {
                        activity.setModuleTemplateVersion(localVersionCode);
                    }

                } else {
                    activity.doCopyFromAssetAndUnzipToModuleDir(templateDir);
                }
                activity.postLoadLocalTemplate(templateDir);
            } else {
                String versionStr = FeedTemplateUtil.getModuleCache(activity.mTemplateModuleName);
                // With a cache entry but an empty version string, local files are kept when their
                // version is at least 0 and not below the asset's. Otherwise the whole module
                // directory is deleted, and nothing is copied from the asset here. Unlike the
                // branch above, a local version of exactly 0 can be kept.
                if (TextUtils.isEmpty(versionStr)) {
                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        Long localVersionCode = FeedTemplateUtil.getLatestLocalVersion(templateDir, activity.mTemplateModuleName);

                        boolean needClean = false;
                        if (localVersionCode >= 0 && activity.mAssetVersion <= localVersionCode) {
                            activity.setModuleTemplateVersion(localVersionCode);
                        } else {
                            needClean = true;
                        }

                        if (needClean) {
                            FileUtils.deleteFile(file);
                        }
                    }
                } else {
                    // A stored version string is resolved through findModuleTemplate; if that
                    // fails, the module version is reset.
                    boolean findResult = activity.findModuleTemplate(templateDir, versionStr, file);
                    if (!findResult) {
                        activity.resetModuleTemplateVersion();

                    }
                }
                // postLoadLocalTemplate is posted on both branches, including after the module
                // directory was just deleted.
                activity.postLoadLocalTemplate(templateDir);
            }
            // Runs whichever branch was taken, with asset info that may be null.
            activity.checkAndUnzipUpdateModuleZipFile(assetTemplateInfo, templateDir);
            // A template/delete directory, if present, is removed afterwards; success and failure
            // report different stat codes, 37 and 19.
            File deleteDir = new File(templateDir + File.separator + "delete");
            if (deleteDir.exists() && deleteDir.isDirectory()) {
                if (FileUtils.deleteFile(deleteDir)) {
                    FeedTemplateUtil.reportTemplateStat(activity, activity.buildModeTemplateUbc(37));
                } else {
                    FeedTemplateUtil.reportTemplateStat(activity, activity.buildModeTemplateUbc(19));
                }
            }
        }
    }
