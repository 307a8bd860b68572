/*
 * Handles the HTTP response for one bundle update download. The body is streamed into
 * bundlefile.zip inside the bundle's version directory. The zip's signature is then checked, the
 * zip is unzipped with one retry, and index.bundle's MD5 is compared with the expected value. Only
 * when all three pass is the record saved, redundant bundles pruned and onUpdateSuccess sent to
 * the owning BundleDownloader's callback. Each failed check deletes the directory and records its
 * own failure code. Download failures retry through the downloader, bounded by its shared retry
 * count.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.util.Log;

import com.baidu.searchbox.http.callback.RawResponseCallback;
import com.baidu.searchbox.reactnative.RNSearchBoxUtility;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

class BundleDownloadTask extends RawResponseCallback {
    final boolean autoUpdate;
    final String bundleId;
    /**
     * The record saved on success. Paths and statistics use the separate bundleId and version
     * fields, while this record's fields appear in debug logs.
     */
    final BundleRecord bundleInfo;
    final String bundleMd5;
    final BundleDownloader updater;
    final String url;
    final String version;
    final String zipSign;
    final String zipSignKey;

    BundleDownloadTask(BundleDownloader bundleDownloader, String bundleId, String version, String zipSign, String zipSignKey, BundleRecord bundleRecord, String bundleMd5, String url, boolean autoUpdate) {
        this.updater = bundleDownloader;
        this.bundleId = bundleId;
        this.version = version;
        this.zipSign = zipSign;
        this.zipSignKey = zipSignKey;
        this.bundleInfo = bundleRecord;
        this.bundleMd5 = bundleMd5;
        this.url = url;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onSuccess(Object obj, int i) {
        // The raw response object is cast to an OkHttp Response before saving.
        saveBundleFromResponse((Response) obj, i);
    }

    public void saveBundleFromResponse(Response response, int i) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] buffer = new byte[2048];
        try {
            inputStream = response.body().byteStream();
            // An existing directory for this id and version is wiped, so the new zip and its
            // extracted files start clean.
            File file = new File(RNUtils.getBundleVersionPath(this.bundleId, this.version));
            if (file.exists()) {
                Utility.deleteFile(file);
            }
            file.mkdirs();
            File zipFile = new File(file, "bundlefile.zip");
            fileOutputStream = new FileOutputStream(zipFile);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Flushed before the signature check so the verifier sees the complete file.
            fileOutputStream.flush();
            // The checks run in a fixed order: the signature on the zip, then the unzip, then the
            // MD5 of the extracted index.bundle. Their failure codes are "2", "1" and "3".
            if (BundleDownloader.verifySignature(zipFile, this.zipSign, this.zipSignKey)) {
                boolean unzipped = RNUtils.unZipBundleFile(zipFile);
                if (!unzipped) {
                    if (BundleDownloader.DEBUG) {
                        Log.d("UpdateBundleTask", "unzip file fail and retry now");
                    }
                    // second and last unzip attempt
                    unzipped = RNUtils.unZipBundleFile(zipFile);
                }
                if (unzipped) {
                    // The MD5 is checked only on index.bundle, not on the other extracted files.
                    String path = file.getPath() + File.separator + "index.bundle";
                    if (RNUtils.checkBundleMd5(new File(path), this.bundleMd5)) {
                        if (BundleDownloader.DEBUG) {
                            Log.d("UpdateBundleTask", "update bundle success. BundleId:" + this.bundleInfo.bundleId + "  version:" + this.bundleInfo.version);
                        }
                        // On success the zip is removed but the extracted directory is kept. The
                        // record is saved before redundant bundles are pruned.
                        Utility.deleteFile(zipFile);
                        if (RNSearchBoxUtility.isSingleModeSupported()) {
                            RNUtils.copyDrawableToBase(this.bundleId, file.getAbsolutePath());
                        }
                        BundleManager.getInstance().saveBundle(this.bundleInfo);
                        RNUtils.deleteRedundantBundles(this.bundleInfo);
                        RNUtils.statisticBundleInstall(this.bundleId, this.version, true, true, "");
                        if (this.updater.callback != null) {
                            this.updater.callback.onUpdateSuccess();
                        }
                    } else {
                        if (BundleDownloader.DEBUG) {
                            Log.d("UpdateBundleTask", "check bundle file md5 fail. BundleId:" + this.bundleInfo.bundleId);
                        }
                        Utility.deleteFile(file);
                        RNUtils.statisticBundleInstall(this.bundleId, this.version, false, true, "3");
                        if (this.updater.callback != null) {
                            this.updater.callback.onUpdateFail();
                        }
                    }
                } else {
                    if (BundleDownloader.DEBUG) {
                        Log.d("UpdateBundleTask", "unzip file fail. BundleId:" + this.bundleInfo.bundleId);
                    }
                    Utility.deleteFile(file);
                    RNUtils.statisticBundleInstall(this.bundleId, this.version, false, true, "1");
                    if (this.updater.callback != null) {
                        this.updater.callback.onUpdateFail();
                    }
                }
            } else {
                if (BundleDownloader.DEBUG) {
                    Log.d("UpdateBundleTask", "check zip file sign fail. BundleId:" + this.bundleInfo.bundleId);
                }
                Utility.deleteFile(file);
                RNUtils.statisticBundleInstall(this.bundleId, this.version, false, true, "2");
                if (this.updater.callback != null) {
                    this.updater.callback.onUpdateFail();
                }
            }
        } catch (Exception e) {
            // Any exception, including an I/O error or a null body, reports onUpdateFail without
            // recording a statistic or deleting the directory.
            if (BundleDownloader.DEBUG) {
                Log.d("UpdateBundleTask", "download file excetpion:" + e.getMessage());
            }
            if (this.updater.callback != null) {
                this.updater.callback.onUpdateFail();
            }
        } finally {
            // Streams are closed on every path; close failures are only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    if (BundleDownloader.DEBUG) {
                        Log.d("UpdateBundleTask", "close fail:" + e.getMessage());
                    }
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    if (BundleDownloader.DEBUG) {
                        Log.d("UpdateBundleTask", "close fail:" + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onFail(Exception exception) {
        // retryCount lives on the BundleDownloader, so every task it starts shares it. The retry
        // reuses the same url, record, signature, MD5 and autoUpdate flag. With the limit of 3,
        // failures at counts 0, 1 and 2 each retry. The fourth consecutive failure, at count 3,
        // records code "0" and calls onUpdateFail.
        if (this.updater.retryCount < 3) {
            this.updater.retryCount = this.updater.retryCount + 1;
            this.updater.updateBundle(this.url, this.bundleInfo, this.zipSign, this.zipSignKey, this.bundleMd5, this.autoUpdate);
            if (BundleDownloader.DEBUG) {
                Log.d("UpdateBundleTask", "download file failed and retry now");
                return;
            }
            return;
        }
        if (BundleDownloader.DEBUG) {
            Log.d("UpdateBundleTask", "download file failed.");
        }
        RNUtils.statisticBundleInstall(this.bundleId, this.version, false, true, "0");
        if (this.updater.callback != null) {
            this.updater.callback.onUpdateFail();
        }
    }
}
