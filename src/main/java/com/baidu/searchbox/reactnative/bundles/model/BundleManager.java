/*
 * Manages React Native bundles on disk and in the bundle database. Records are read and saved
 * through RNDBControl, while each bundle version lives in a directory from
 * RNUtils.getBundleVersionPath holding pkginfo.json, index.bundle and optionally ttfinfo.json.
 * Lookups such as getPackageInfo and getBundleIndexPath first ask the database for the current
 * version, then resolve files under that version's directory. verifyBundles joins the two sides by
 * dropping records whose directory lacks either required file.
 */
package com.baidu.searchbox.reactnative.bundles.model;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.db.RNDBControl;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class BundleManager {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static BundleManager instance;

    private BundleManager() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static BundleManager getInstance() {
        if(instance == null) {
            synchronized (BundleManager.class) {
                if(instance == null) {
                    instance = new BundleManager();
                }
            }
        }
        return instance;
    }


    public BundleRecord getBundleInfo(String id) {
        BundleRecord bundle = RNDBControl.getInstance().getBundleRecord(id);
        return bundle;
    }

    /**
     * Returns the record's lastUpdateVersion field, or an empty string when the database has no
     * record for the id, so callers can compare without a null check.
     */
    public String getBundleMd5(String id) {
        BundleRecord bundle = getBundleInfo(id);
        String md5 = "";
        if(bundle != null) {
            md5 = bundle.lastUpdateVersion;
        }
        return md5;
    }

    public void removeBundle(BundleRecord bundle) {
        if(bundle != null) {
            removeBundleVersion(bundle.bundleId, bundle.version);
        }
    }

    /**
     * Deletes the version directory recursively if present, then removes the database record. The
     * delete is keyed on the bundle id alone, so the record goes whatever version it currently
     * names. Nothing happens when either argument is null or empty.
     */
    public void removeBundleVersion(String bundleId, String version) {
        if(!TextUtils.isEmpty(bundleId) && !TextUtils.isEmpty(version)) {

            String versionPath = RNUtils.getBundleVersionPath(bundleId, version);

            File versionFile = new File(versionPath);
            if(versionFile.exists()) {
                Utility.deleteFile(versionFile);
            }

            RNDBControl.getInstance().deleteBundle(bundleId);
        }
    }

    public List<BundleRecord> getAllBundles() {
        List<BundleRecord> bundles = RNDBControl.getInstance().getAllBundles();
        return bundles;
    }

    public void saveBundle(BundleRecord bundle) {
        RNDBControl.getInstance().saveBundle(bundle);
    }

    /**
     * Joins pkginfo.json line by line, dropping line breaks, and parses the text with
     * BundleInfo.fromJson; a missing or unreadable file yields null after printing the stack
     * trace.
     */
    public BundleInfo readPackageInfo(String bundleId, String version) {

        BundleInfo bundle = null;
        BufferedReader bis = null;


        final String versionPath = RNUtils.getBundleVersionPath(bundleId, version);
        final String path = versionPath + File.separator + "pkginfo.json";
        try {

            bis = new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(path)));

            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = bis.readLine()) != null) {
                strBuilder.append(line);
            }

            bundle = BundleInfo.fromJson(strBuilder.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bundle;
    }

    /**
     * Any stored record whose version directory lacks pkginfo.json or index.bundle is removed from
     * both disk and database, so later lookups do not resolve to a partial install. Null entries
     * are skipped.
     */
    public void verifyBundles() {
        List<BundleRecord> bundles = BundleManager.getInstance().getAllBundles();
        for (BundleRecord curBundle : bundles) {
            if(curBundle != null && !isBundleComplete(curBundle.bundleId, curBundle.version)) {

                if(DEBUG) Log.d("BundleManager", "check bundle package fail : " + curBundle.bundleId + curBundle.version);

                removeBundle(curBundle);
            }
        }
    }

    /**
     * Checks only that both files exist, not their contents.
     */
    public boolean isBundleComplete(String bundleId, String version) {

        String versionPath = RNUtils.getBundleVersionPath(bundleId, version);
        String pkgInfoPath = versionPath + File.separator + "pkginfo.json";
        File pkgInfoFile = new File(pkgInfoPath);

        String bundlePath = versionPath + File.separator + "index.bundle";
        File BundleFile = new File(bundlePath);

        return pkgInfoFile.exists() && BundleFile.exists();
    }

    /**
     * Overwrites pkginfo.json in the directory named by the bundle's id and version. The directory
     * is not created here, so if it is missing the open fails and the error is only printed. A
     * null bundle is ignored.
     */
    public void writePackageInfo(BundleInfo bundle) {

        if(bundle != null) {

            final String path = RNUtils.getBundleVersionPath(bundle.bundleId, bundle.version)
                    + File.separator + "pkginfo.json";

            BufferedWriter bw = null;

            try {

                bw = new BufferedWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(path)));

                String pkgInfoStr = BundleInfo.toJson(bundle);
                bw.write(pkgInfoStr);
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if(bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the database records no current version or when pkginfo.json cannot be
     * read.
     */
    public BundleInfo getPackageInfo(String bundleId) {
        BundleInfo bundleInfo = null;
        String version = RNDBControl.getInstance().getCurrentVersion(bundleId);
        if(!TextUtils.isEmpty(version)) {
            bundleInfo = readPackageInfo(bundleId, version);
        }
        return bundleInfo;
    }

    /**
     * Returns an empty string, not null, when the database has no current version, e.g. for an
     * unknown id.
     */
    public String getBundleIndexPath(String bundleId) {

        StringBuilder pathBuilder = new StringBuilder();
        String version = RNDBControl.getInstance().getCurrentVersion(bundleId);
        if(!TextUtils.isEmpty(version)) {
            pathBuilder.append(RNUtils.getBundleVersionPath(bundleId, version));
            pathBuilder.append(File.separator + "index.bundle");
        }

        return pathBuilder.toString();
    }

    /**
     * Returns ttfinfo.json with line breaks removed, or an empty string if it cannot be opened or
     * read; the finally block closes the reader on both paths.
     */
    public String readTtfInfo(String bundleId, String version) {
        BufferedReader bis = null;

        String ttfInfoPath = RNUtils.getBundleVersionPath(bundleId, version) + File.separator + "ttfinfo.json";

        try {

            bis = new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(ttfInfoPath)));

            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = bis.readLine()) != null) {
                strBuilder.append(line);
            }

            return strBuilder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

}
