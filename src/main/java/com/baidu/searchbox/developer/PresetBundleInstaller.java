/*
 * Installs one preset bundle from a zip in the preset directory. It checks that id and version are
 * single path segments and that the zip lies inside the preset directory. It then copies the zip
 * into a fresh version directory, unzips it with one retry, saves the record and prunes other
 * versions. Failures log in debug builds and return without saving; IOExceptions are printed and
 * swallowed.
 */
package com.baidu.searchbox.developer;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PresetBundleInstaller {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * fileName is resolved relative to PresetBundleLoader.PRESET_DIR; bundleInfo supplies the id
     * and version that name the target directory.
     */
    public void install(String fileName, BundleRecord bundleInfo) {
        if (null == bundleInfo) {
            return;
        }
        if (DEBUG) {
            Log.d("DebugPresetBundleTask", "Preset bundle begin. BundleId:" + bundleInfo.bundleId + " Version:" + bundleInfo.version + " LastVersion:" + bundleInfo.lastVersion);
        }
        // Each value names one directory level, so a separator or a dot entry would move the
        // target out of its id/version slot.
        if (!isPathSegment(bundleInfo.bundleId) || !isPathSegment(bundleInfo.version)) {
            if (DEBUG) {
                Log.d("DebugPresetBundleTask", "invalid bundle id or version. BundleId:" + bundleInfo.bundleId);
            }
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File presetDir = new File(PresetBundleLoader.PRESET_DIR);
            File zipFile = new File(presetDir, fileName);
            // Canonical paths resolve ".." and links, so a name like "../x.zip" is rejected here.
            if (!isInsideDir(presetDir, zipFile)) {
                if (DEBUG) {
                    Log.d("DebugPresetBundleTask", "preset zip file outside preset dir. BundleId:" + bundleInfo.bundleId);
                }
                return;
            }
            inputStream = new FileInputStream(zipFile);

            File file = new File(RNUtils.getBundleVersionPath(bundleInfo.bundleId, bundleInfo.version));
            // Earlier contents of this version are removed so the unzip starts from an empty
            // directory.
            if (file.exists()) {
                Utility.deleteFile(file);
            }
            file.mkdirs();
            File unZipFile = new File(file, "bundlefile.zip");
            outputStream = new FileOutputStream(unZipFile);
            copyStream(inputStream, outputStream);
            // Retried once; after a second failure the whole version directory is deleted so no
            // partial bundle remains.
            if (!RNUtils.unZipBundleFile(unZipFile)) {
                if (DEBUG) {
                    Log.d("DebugPresetBundleTask", "unzip file fail and retry now");
                }
                if (!RNUtils.unZipBundleFile(unZipFile)) {
                    if (DEBUG) {
                        Log.d("DebugPresetBundleTask", "preset unzip file fail. BundleId:" + bundleInfo.bundleId);
                    }
                    Utility.deleteFile(file);
                    return;
                }
            }

            if (DEBUG) {
                Log.d("DebugPresetBundleTask", "preset bundle success. BundleId:" + bundleInfo.bundleId + "  version:" + bundleInfo.version);
            }
            // The copied zip is removed only after a successful unzip.
            Utility.deleteFile(unZipFile);

            // The record is saved only once the files are in place; other versions of the id are
            // cleaned up after that.
            BundleManager.getInstance().saveBundle(bundleInfo);
            RNUtils.deleteRedundantBundles(bundleInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Null, "." and ".." fail, as does any name containing a forward or back slash; for example
     * "1.2" passes and "1/2" fails.
     */
    private static boolean isPathSegment(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    /**
     * A separator is appended before the prefix test, so a sibling such as presetbundles2/a.zip
     * does not match presetbundles. Throws IOException if a canonical path cannot be resolved,
     * which install catches.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
    }

}
