/*
 * Installs one bundle shipped in the app's assets. The named zip is copied from the
 * reactnative/preset asset folder into the bundle's version directory, unzipped with one retry,
 * and then registered through BundleManager. On success it may copy drawables to a base location,
 * prunes redundant bundles, records an install statistic and calls onSuccess. On unzip failure or
 * an IOException it calls onFail. The callback must be set before installPreset is called, and a
 * null callback is simply skipped.
 */
package com.baidu.searchbox.reactnative.bundles.preset;

import android.content.res.AssetManager;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.RNSearchBoxUtility;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PresetBundleTask {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Optional listener, null by default; each notification checks it for null first.
     */
    private TaskCallback callback = null;

    public interface TaskCallback {
        void onFail();

        void onSuccess();
    }

    public void setCallback(TaskCallback taskCallback) {
        this.callback = taskCallback;
    }

    /**
     * Runs synchronously on the calling thread. A null record returns at once without touching the
     * callback, so neither onSuccess nor onFail fires. zipFileName is resolved relative to the
     * preset asset folder.
     */
    public void installPreset(String zipFileName, BundleRecord bundleRecord) {
        OutputStream outputStream = null;
        if (bundleRecord == null) {
            return;
        }
        if (DEBUG) {
            Log.d("PresetBundleTask", "Preset bundle begin. BundleId:" + bundleRecord.bundleId + " Version:" + bundleRecord.version + " LastVersion:" + bundleRecord.lastVersion);
        }
        AssetManager assets = SearchBoxApp.getAppContext().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open("reactnative/preset" + File.separator + zipFileName);
            // Any existing directory for this bundle id and version is wiped first, so files from
            // an earlier attempt cannot mix with the new unzip.
            File file = new File(RNUtils.getBundleVersionPath(bundleRecord.bundleId, bundleRecord.version));
            if (file.exists()) {
                Utility.deleteFile(file);
            }
            file.mkdirs();
            // The zip is written inside the target directory itself and extracted there. It is
            // deleted only after a successful unzip.
            File zipFile = new File(file, "bundlefile.zip");
            outputStream = new FileOutputStream(zipFile);
            copyStream(inputStream, outputStream);
            boolean unzipped = RNUtils.unZipBundleFile(zipFile);
            if (!unzipped) {
                if (DEBUG) {
                    Log.d("PresetBundleTask", "unzip file fail and retry now");
                }
                // second and last unzip attempt
                unzipped = RNUtils.unZipBundleFile(zipFile);
            }
            // After two failed unzips the whole version directory is removed, failure code "1" is
            // recorded and onFail fires. No record is saved.
            if (!unzipped) {
                if (DEBUG) {
                    Log.d("PresetBundleTask", "preset unzip file fail. BundleId:" + bundleRecord.bundleId);
                }
                Utility.deleteFile(file);
                RNUtils.statisticBundleInstall(bundleRecord.bundleId, bundleRecord.version, false, false, "1");
                if (this.callback != null) {
                    this.callback.onFail();
                }
                return;
            }
            if (DEBUG) {
                Log.d("PresetBundleTask", "preset bundle success. BundleId:" + bundleRecord.bundleId + "  version:" + bundleRecord.version);
            }
            Utility.deleteFile(zipFile);
            // Drawables are copied out only when single mode is supported.
            if (RNSearchBoxUtility.isSingleModeSupported()) {
                RNUtils.copyDrawableToBase(bundleRecord.bundleId, file.getAbsolutePath());
            }
            // The record is saved only after the files are unpacked, and only then are redundant
            // bundles pruned relative to it.
            BundleManager.getInstance().saveBundle(bundleRecord);
            RNUtils.deleteRedundantBundles(bundleRecord);
            RNUtils.statisticBundleInstall(bundleRecord.bundleId, bundleRecord.version, true, false, "");
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } catch (IOException e) {
            // An IOException, such as a missing asset or a failed write, reports onFail but
            // records no install statistic, unlike the unzip failure path.
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFail();
            }
        } finally {
            // Both streams are closed on every path. Close errors are swallowed so they cannot
            // change the outcome already reported.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. For example, a 2500-byte asset takes reads of
     * 1024, 1024 and 452 bytes. Neither stream is closed or flushed here.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }
}
