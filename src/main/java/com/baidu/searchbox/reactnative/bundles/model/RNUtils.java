/*
 * Utility routines for the React Native bundle store: resolving per-bundle and per-version
 * directories under the app's files directory, unpacking and MD5-checking packages, pruning old
 * version directories, deciding whether preset bundles must be installed again, comparing version
 * strings and reporting install results. The static block resolves the bundles root once at class
 * load, and the path helpers build on it. copyDrawableToBase, copyDir and copyFile form a chain
 * that moves drawable resource directories between a bundle's version directory and the base
 * bundle's.
 */
package com.baidu.searchbox.reactnative.bundles.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.reactnative.bundles.db.RNDBControl;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RNUtils implements NoProGuard {

    private static File RN_ROOT_DIR;
    private static File RN_BUNDLE_ROOT_DIR;

    /**
     * Codes passed as errorCode to statisticBundleInstall when an install fails.
     */
    public static final String RN_INSTALL_ERROR_CODE_DOWNLOAD_FAIL = "0";
    public static final String RN_INSTALL_ERROR_CODE_UNZIP_FAIL = "1";
    public static final String RN_INSTALL_ERROR_CODE_ZIP_SIGN_FAIL = "2";
    public static final String RN_INSTALL_ERROR_CODE_BUNDLE_MD5_FAIL = "3";

    static {

        // Resolves the bundles root under the app's internal files directory and creates it if
        // absent. When the files directory is unavailable, both roots stay null; the path helpers
        // below require the non-null case.
        final File biddir = SearchBoxApp.getAppContext().getFilesDir();
        if (biddir != null && biddir.exists()) {

            RN_ROOT_DIR = new File(biddir, "reactnative");

            RN_BUNDLE_ROOT_DIR = new File(RN_ROOT_DIR, "bundles");
            if (!RN_BUNDLE_ROOT_DIR.exists()) {
                RN_BUNDLE_ROOT_DIR.mkdirs();
            }
        } else {
            RN_ROOT_DIR = null;
            RN_BUNDLE_ROOT_DIR = null;
        }
    }

    private static final String TAG = "BundleTask";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Layout is root/bundles/<id>/v<version>, e.g. id "a" with version "3" gives
     * ".../reactnative/bundles/a/v3".
     */
    public static String getBundleVersionPath(String id, String version) {
        return RN_BUNDLE_ROOT_DIR.getPath() + File.separator + id + File.separator + getVersionFileName(version);
    }

    /**
     * Returns an empty string when the database records no current version for the id.
     */
    public static String getBundleCurrentVersionPath(String id) {
        String currentVersion = RNDBControl.getInstance().getCurrentVersion(id);
        if(!TextUtils.isEmpty(currentVersion)) {
            return getBundleVersionPath(id, currentVersion);
        }
        return "";
    }

    public static String getBundleBasePath(String id) {
        return RN_BUNDLE_ROOT_DIR.getPath() + File.separator + id;
    }

    private static String getVersionFileName(String version) {
        return "v" + version;
    }

    /**
     * Extracts into the zip's own parent directory, so a package inside a version directory
     * unpacks beside itself. Returns false without trying when the file is null, missing or not
     * recognised as a zip.
     */
    public static boolean unZipBundleFile(File file) {
        boolean success = false;

        if(file != null && file.exists() && Utility.isZipFile(file)) {

            success = Utility.unzipFile(file.getPath(), file.getParent());
        }

        return success;
    }

    /**
     * Returns false for a null or missing file or an empty expected hash. Otherwise it compares
     * Utility.toMd5's result with md5 by exact string equality.
     */
    public static boolean checkBundleMd5(File file, String md5) {

        boolean result = false;

        if(file != null && file.exists() && !TextUtils.isEmpty(md5)) {

            result = TextUtils.equals(Utility.toMd5(file, false), md5);

        }

        return result;
    }


    /**
     * Keeps only the directories for record.version and, when set, record.lastVersion, so at most
     * the current and previous versions survive. Every other entry under the bundle's base
     * directory is deleted recursively, e.g. "v1" when the record holds versions 3 and 2.
     */
    public static void deleteRedundantBundles(BundleRecord record) {

        List<String> legalVersionDirList = new ArrayList<String>(2);
        legalVersionDirList.add(getVersionFileName(record.version));
        if(!TextUtils.isEmpty(record.lastVersion)) {
            legalVersionDirList.add(getVersionFileName(record.lastVersion));
        }


        File baseBundleDir = new File(RNUtils.getBundleBasePath(record.bundleId));

        for (File bundleVersion : baseBundleDir.listFiles()) {
            if(!legalVersionDirList.contains(bundleVersion.getName())) {

                if(DEBUG) Log.d(TAG, "delete redundant bundles:"
                        + record.bundleId + "  version:" + bundleVersion.getName());

                Utility.deleteFile(bundleVersion);
            }
        }
    }

    /**
     * Presets are needed when the installed flag was never set, or when the app's versionCode
     * differs from the one saved by savePresetInfo, so an app upgrade triggers a reinstall. If the
     * package lookup fails, the method also answers true.
     */
    public static boolean needPreset() {

        Context ctx = SearchBoxApp.getAppContext();

        try {
            if(!QuickConfig.getInstance().getBoolean("rn_bundle_preset_installed", false)) {

                if(DEBUG) Log.d(TAG, "need preset");
                return true;
            } else {


                if(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode
                        != QuickConfig.getInstance().getInt("rn_bundle_last_preset_version", 0)) {

                    if(DEBUG) Log.d(TAG, "need preset");
                    return true;
                }
                if(DEBUG) Log.d(TAG, "need not preset");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Records that presets are installed and under which app versionCode; needPreset reads both
     * keys. The flag is written before the lookup, so a lookup failure leaves the flag set while
     * the stored version keeps its previous value.
     */
    public static void savePresetInfo() {
        Context ctx = SearchBoxApp.getAppContext();

        try {

            QuickConfig.getInstance().putBoolean("rn_bundle_preset_installed", true);
            int versionCode =  ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            QuickConfig.getInstance().putInt("rn_bundle_last_preset_version", versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Compares versions as whole numbers, e.g. "10" against "9" gives 1 where a string comparison
     * would not. If either string fails to parse, the result is 0, the same as equal.
     */
    public static int compareVersionLongFormat(String v1, String v2) {

        int result = 0;

        try {
            long longv1 = Long.valueOf(v1);
            long longv2 = Long.valueOf(v2);
            if (longv1 > longv2)
                result = 1;
            else if (longv1 < longv2) {
                result = -1;
            }

        } catch (NumberFormatException e) {

        }

        return result;
    }


    /**
     * Logs expected and actual results for sample comparisons, covering short, negative and
     * trailing-zero versions; it asserts nothing.
     */
    public static void testCompareVersionIpFormat() {

        Log.d("TEST" + TAG, "result should be 1 and actually is : " + compareVersionIpFormat("1.0.0.0", "0.255.255.255"));

        Log.d("TEST" + TAG, "result should be -1 and actually is : " + compareVersionIpFormat("1.1.255.3", "1.2.1.255"));

        Log.d("TEST" + TAG, "result should be 0 and actually is : " + compareVersionIpFormat("1.2.3.4", "1.2.3.4"));

        Log.d("TEST" + TAG, "result should be 1 and actually is : " + compareVersionIpFormat("1.2.3.5", "1.2.3.4"));

        Log.d("TEST" + TAG, "result should be -1 and actually is : " + compareVersionIpFormat("1.2.3.5", "1.2.4.4"));

        Log.d("TEST" + TAG, "result should be 1 and actually is : " + compareVersionIpFormat("5.21.3.5", "1.245.4.4"));

        Log.d("TEST" + TAG, "result should be -1 and actually is : " + compareVersionIpFormat("-1.0.3.5", "0.0.3.5"));

        Log.d("TEST" + TAG, "result should be 0 and actually is : " + compareVersionIpFormat("0.0.3.5", "0.0.3.5"));

        Log.d("TEST" + TAG, "result should be 1 and actually is : " + compareVersionIpFormat("1.3", "0.255.255.255"));

        Log.d("TEST" + TAG, "result should be -1 and actually is : " + compareVersionIpFormat("0.1.3", "0.1.3.1"));

        Log.d("TEST" + TAG, "result should be 0 and actually is : " + compareVersionIpFormat("0.1.3", "0.1.3.0"));
    }

    /**
     * Versions are compared on exactly this many dot-separated components.
     */
    private static final int VERSION_DIGIT_ARRAY_LENGTH = 4;

    public static int compareVersionIpFormat(String v1, String v2) {

        int result = 0;

        int[] longv1 = convertToDigitArray(v1);
        int[] longv2 = convertToDigitArray(v2);

        for (int i = 0; i < VERSION_DIGIT_ARRAY_LENGTH; i++) {
            if (longv1[i] > longv2[i]) {
                result = 1;
                break;
            } else if (longv1[i] < longv2[i]) {
                result = -1;
                break;
            }
        }

        return result;
    }

    /**
     * Inclusive on both ends: returns true when min <= test <= max by compareVersionIpFormat, so a
     * test equal to min or max passes.
     */
    public static boolean isBetweenMinAndMax(String test, String min, String max) {

        int resultWithMin = compareVersionIpFormat(test, min);

        if(resultWithMin == -1) {
            return false;
        } else {

            int resultWithMax = compareVersionIpFormat(test, max);
            return resultWithMax != 1;
        }

    }


    /**
     * Parses up to four dot-separated integers. Missing and non-numeric components become 0,
     * components past the fourth are ignored, and a null or empty string yields all zeros. A
     * component such as "-1" parses as negative.
     */
    public static int[] convertToDigitArray(String version) {

        int[] digitVersion = new int[VERSION_DIGIT_ARRAY_LENGTH];

        if(!TextUtils.isEmpty(version)) {

            String[] versionStrArray = version.split("\\.");

            for (int i = 0; i < VERSION_DIGIT_ARRAY_LENGTH; i++) {

                if (i < versionStrArray.length) {
                    try {

                        digitVersion[i] = Integer.valueOf(versionStrArray[i]);
                    } catch (NumberFormatException e) {
                        digitVersion[i] = 0;
                    }
                } else {
                    digitVersion[i] = 0;
                }
            }
        }

        return digitVersion;
    }

    /**
     * Builds the event in insertion order: type, page, from ("download" or "preset"), value
     * ("success" or "fail"), and errorcode only on failure. It then sends the event with
     * UbcStatistics.onEvent.
     */
    public static void statisticBundleInstall(String type, String page, boolean success, boolean fromDonwload, String errorCode) {

        Map<String, String> ubcEventMap = new LinkedHashMap<String, String>();

        ubcEventMap.put("type", type);

        ubcEventMap.put("page", page);

        if(fromDonwload) {
            ubcEventMap.put("from", "download");
        } else {
            ubcEventMap.put("from", "preset");
        }

        if(success) {
            ubcEventMap.put("value", "success");
        } else {
            ubcEventMap.put("value", "fail");
            ubcEventMap.put("errorcode", errorCode);
        }

        UbcStatistics.onEvent("152", ubcEventMap);

    }

    /**
     * For the base bundle, pulls drawable dirs from every other bundle's current version into
     * targetBundlePath. For any other bundle, pushes drawables from targetBundlePath into the base
     * bundle's version dir. Sources are kept, so a new base version can pull them again.
     * Returns false for empty arguments and true when no base record exists.
     */
    public synchronized static boolean copyDrawableToBase(String sourceBundleId, String targetBundlePath) {

        boolean success = true;

        if(!TextUtils.isEmpty(sourceBundleId) && !TextUtils.isEmpty(targetBundlePath)) {

            if(TextUtils.equals(sourceBundleId, "box.rnplugin.base")) {

                //copy drawables of all other bundles into the base bundle
                List<BundleRecord> bundles = BundleManager.getInstance().getAllBundles();

                success = true;

                for (BundleRecord bundle : bundles) {

                    if(!TextUtils.equals(bundle.bundleId, "box.rnplugin.base")) {

                        // The copy call sits before "&& success" so every bundle is still copied
                        // after an earlier failure, while any failure still makes the overall
                        // result false.
                        success = copyDir(getBundleVersionPath(bundle.bundleId, bundle.version), targetBundlePath, true) && success;
                    }
                }

            } else {

                //copy this bundle's drawables to base
                BundleRecord base = BundleManager.getInstance().getBundleInfo("box.rnplugin.base");

                if(base != null) {
                    success = copyDir(targetBundlePath, getBundleVersionPath(base.bundleId, base.version), true);
                }
            }
        } else {
            success = false;
        }
        return success;
    }


    /**
     * Recursively copies originDirPath into targetDirPath, creating the target when missing. At
     * the top level only entries whose names start with "drawable" are taken; below that
     * everything is copied. Returns false when the source is not an existing directory, true for
     * an empty one, and false if any nested copy failed.
     */
    private static boolean copyDir(String originDirPath, String targetDirPath, boolean isTopFloor) {

        boolean success = false;

        if(!TextUtils.isEmpty(originDirPath) && !TextUtils.isEmpty(targetDirPath)) {

            File originDir = new File(originDirPath);
            File targetDir = new File(targetDirPath);

            if (originDir.exists() && originDir.isDirectory()) {

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                File[] files = originDir.listFiles();

                success = true;

                for (File file : files) {

                    String filename = file.getName();

                    if(!isTopFloor || filename.startsWith("drawable")) {

                        String targetFilePath = targetDirPath + File.separator + filename;

                        if (file.isDirectory()) {
                            // Same accumulation order as in copyDrawableToBase: the recursive copy
                            // runs first, so one failure does not skip the remaining entries.
                            success = copyDir(file.getAbsolutePath(), targetFilePath, false) && success;
                        } else {
                            success = copyFile(file.getAbsolutePath(), targetFilePath) && success;
                        }
                    }
                }
            }
        }

        return success;
    }

    /**
     * Streams bytes through a 4 KB buffer, truncating any existing target. Any IOException yields
     * false, and both streams are closed in finally on every path, with close errors ignored.
     */
    private static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        boolean success;

        try {
            in = new BufferedInputStream(new FileInputStream(from));

            out = new BufferedOutputStream(new FileOutputStream(to));

            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();

            // The source is kept: a later base version copies the drawables from it again.
            success = true;
        } catch (IOException e) {
            success = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}
            }
        }

        return success;
    }
}
