/*
 * Manages hybrid feed templates kept under the app's files directory in a "template" folder. It
 * copies bundled zips and reads package.json versions from assets, and keeps versioned per-module
 * directories on disk. checkAndDownloadTemplate checks a signature and hands off to
 * resumeTemplateDownload, which resumes, restarts or starts the one download remembered in
 * FeedPrefs under "feed_template_download" and attaches a TemplateDownloadCallback. Versions come
 * from a per-module pref entry ("<module>_module") or from scanning numbered subdirectories, a
 * scan that also prunes older versions. Lookups read and mutate the shared static
 * HybridTemplateLoader.templateList, and the reporting helpers turn TemplateStat values and
 * download outcomes into JSON events for UbcStatistics and ReliabilityStats.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.home.feed.HybridTemplateLoader;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedTemplateUtil {
    /**
     * Mirrors the global debug flag and only gates the log line in handleModuleTemplate.
     */
    private static final boolean DEBUG = AppConfig.GLOBAL_DEBUG;

    /**
     * Extract zip file from assets.
     */
    public static boolean extractTemplateFromAssets(Context context, String template, String targetDir) {
        boolean result = false;
        // Returns false when context is null or targetDir is empty; otherwise it returns whatever
        // the asset copy reports.
        if (context != null && !TextUtils.isEmpty(targetDir)) {
            File file = new File(targetDir);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            // Example: template "news" with targetDir "/x" copies asset "hybrid/news/news.zip" to
            // "/x/news.zip".
            String assetCompressedFilePath = "hybrid" + File.separator + template + File.separator
                    + template + ".zip";
            String destFilePath = targetDir + File.separator + template + ".zip";
            result = Utility.extractFileFromAsset(context.getAssets(), assetCompressedFilePath, destFilePath);
        }
        return result;
    }

    /**
     * Extract the zip file into the destination directory.
     */
    public static synchronized boolean unzipTemplate(Context context, String source, String dest) {
        // Static synchronized, so calls to this method run one at a time and one unzip cannot wipe
        // the directory another is extracting into.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(source) && !TextUtils.isEmpty(dest)) {
            File file = new File(dest);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            File zipFile = new File(source);
            // If the zip is missing, dest is only created and false is returned; the existing
            // contents of dest stay untouched.
            if (zipFile.exists()) {
                File directory = new File(dest);
                if (directory.exists() && directory.isDirectory()) {
                    // Dest is wiped before extraction, so files from a previous version cannot
                    // survive next to the new ones.
                    FileUtils.deleteFile(directory);
                }
                directory.mkdirs();
                result = Utility.unzipFile(source, dest);
            }
        }
        return result;
    }

    public static long getAssetTemplateVersion(Context context, String template) {
        // Gives -1 for a null context, an empty name, an unreadable asset or invalid JSON, and 0
        // when the JSON has no numeric "version" (the optLong default).
        long version = -1;
        if (context != null && !TextUtils.isEmpty(template)) {
            String dataFileName = "hybrid" + File.separator + template + File.separator
                    + "package.json";
            try {
                InputStream is = context.getAssets().open(dataFileName, Context.MODE_PRIVATE);
                String dataJsonStr = StreamUtils.streamToString(is);
                try {
                    JSONObject jsonObject = new JSONObject(dataJsonStr);
                    version = jsonObject.optLong("version");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public static long getLatestLocalVersion(String parentDir, String moduleName) {
        // Returns the highest numeric subdirectory name that holds a package.json, or -1 if there
        // is none. Directories without package.json or with a non-numeric name are deleted
        // outright, and every lower valid version is moved to <parentDir>/delete. Example in
        // listing order 3, 7, 5: 3 becomes the max; 7 beats it, so dir 3 is moved; 5 loses to 7
        // and is moved; the result is 7.
        long maxVersion = -1;
        if (!TextUtils.isEmpty(parentDir) && !TextUtils.isEmpty(moduleName)) {
            File moduleDir = new File(parentDir + File.separator + moduleName);
            if (moduleDir.exists() && moduleDir.isDirectory()) {
                File[] files = moduleDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File temp = files[i];
                    if (temp.exists() && temp.isDirectory()) {
                        File packageDataFile = new File(
                                temp.getAbsolutePath() + File.separator + "package.json");
                        if (packageDataFile.exists()) {
                            try {
                                long currentLong = Long.parseLong(temp.getName());
                                if (currentLong > maxVersion) {
                                    // On the first valid directory maxVersion is still -1, so
                                    // there is no previous winner to move away.
                                    if (maxVersion > 0) {
                                        moveToDeleteDir(parentDir, new File(moduleDir + File.separator + maxVersion));
                                    }
                                    maxVersion = currentLong;
                                } else {
                                    moveToDeleteDir(parentDir, temp);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                FileUtils.deleteFile(temp);
                            }
                        } else {
                            FileUtils.deleteFile(temp);
                        }
                    }
                }
            }
        }
        return maxVersion;
    }

    public static boolean moveToDeleteDir(String parentDir, File needMoveFile) {
        boolean result = false;
        // Renames the file or directory into <parentDir>/delete/<name>, creating the delete folder
        // first; returns false when the inputs are empty or missing.
        if (!TextUtils.isEmpty(parentDir) && needMoveFile != null && needMoveFile.exists()) {
            File deleteDir = new File(parentDir + File.separator + "delete");
            if (!deleteDir.exists() || !deleteDir.isDirectory()) {
                deleteDir.mkdirs();
            }
            result = needMoveFile.renameTo(new File(
                    deleteDir.getAbsolutePath() + File.separator + needMoveFile.getName() + File.separator));
            if (!result) {
                FileUtils.deleteFile(deleteDir);
            }
        }
        return result;
    }

    public static long getLocalTemplateVersion(Context context, String localModuleDir) {
        // Reads the version from <localModuleDir>/package.json, but only while <filesDir>/template
        // exists as a directory. It returns -1 otherwise, or when the file is missing or its JSON
        // is invalid, and 0 when there is no "version" key.
        long version = -1;
        if (context != null && !TextUtils.isEmpty(localModuleDir)) {
            String templateDir = context.getFilesDir().getAbsolutePath() + File.separator
                    + "template";
            File templateFile = new File(templateDir);
            if (templateFile.exists() && templateFile.isDirectory()) {
                File moduleDir = new File(localModuleDir);
                if (moduleDir.exists() && moduleDir.isDirectory()) {
                    String dataFileName = localModuleDir
                            + File.separator + "package.json";
                    File dataFile = new File(dataFileName);
                    if (dataFile.exists()) {
                        try {
                            String dataJsonStr = StreamUtils.streamToString(new FileInputStream(dataFile));
                            try {
                                JSONObject jsonObject = new JSONObject(dataJsonStr);
                                version = jsonObject.optLong("version");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return version;
    }

    public static long resolveTemplateVersion(Context context, String template) {
        // Returns -1 for a null context or an empty template name.
        long version = -1;
        if (context != null && !TextUtils.isEmpty(template)) {
            // The pref entry wins when it holds a value: cached "12" yields 12 without touching
            // disk, and a non-numeric value leaves -1. An empty value or no key at all falls back
            // to the directory scan, which also prunes old versions.
            if (hasModuleCache(template)) {
                String moduleCache = getModuleCache(template);
                if (TextUtils.isEmpty(moduleCache)) {
                    String templateDownloadRoot = context.getFilesDir().getAbsolutePath() + File.separator
                            + "template";
                    version = getLatestLocalVersion(templateDownloadRoot, template);
                } else {
                    try {
                        version = Long.valueOf(moduleCache);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String templateDownloadRoot = context.getFilesDir().getAbsolutePath() + File.separator
                        + "template";
                version = getLatestLocalVersion(templateDownloadRoot, template);
            }
        }
        return version;
    }

    public static HybridTemplateLoader.TemplateInfo findTemplateByName(String templateName) {
        // Linear search for the first entry with this name; returns null for an empty name, a null
        // list or no match.
        HybridTemplateLoader.TemplateInfo result = null;
        if (TextUtils.isEmpty(templateName)) {
            return result;
        }
        NetData.NetPayload templateInfoList = HybridTemplateLoader.templateList;
        if (templateInfoList != null) {
            for (int index = 0; index < templateInfoList.size(); index++) {
                HybridTemplateLoader.TemplateInfo info = (HybridTemplateLoader.TemplateInfo) templateInfoList.get(index);
                // Null slots are skipped, which matters because removeTemplateByName leaves nulls
                // behind.
                if (info != null && info.getName().equals(templateName)) {
                    return info;
                }
            }
        }
        return result;
    }

    public static void removeTemplateByName(String templateName) {
        // Nulls out only the first matching slot instead of removing it, so the list size and the
        // indices of other entries stay the same.
        if (TextUtils.isEmpty(templateName)) {
            return;
        }
        NetData.NetPayload templateInfoList = HybridTemplateLoader.templateList;
        if (templateInfoList != null) {
            for (int index = 0; index < templateInfoList.size(); index++) {
                HybridTemplateLoader.TemplateInfo info = (HybridTemplateLoader.TemplateInfo) templateInfoList.get(index);
                if (info != null && info.getName().equals(templateName)) {
                    templateInfoList.set(index, null);
                    return;
                }
            }
        }
    }

    public static void checkAndDownloadTemplate(Context context, HybridTemplateLoader.TemplateInfo info, String templateDownDir,
                                                String assetVersion, String localVersion, String version) {
        // Returns silently on a null context, null info or empty directory, without reporting
        // anything.
        if (context == null || info == null || TextUtils.isEmpty(templateDownDir)) {
            return ;
        }
        String templateName = info.getName();
        String zipFileName = templateName + ".zip";
        String versionStr = info.getVersion();
        String zipUrl = info.getContent();
        String zipMd5 = info.getMd5();
        String signature = info.getSignature();
        // The expected signature is the MD5 of version + zip URL + zip MD5 + a fixed key suffix.
        // Changing any of those fields makes it differ from the signature that came with the
        // template info.
        String tempSignature = versionStr + zipUrl + zipMd5 + "TEMPLATE_SIGN_KEY_PLACEHOLDER";
        byte[] signatureByte = tempSignature.getBytes();
        String realSignature = Md5Utils.toMd5(signatureByte, false);
        // On mismatch nothing is downloaded; only a template stat with status 3 and request status
        // -1 is reported.
        if (!TextUtils.equals(realSignature, signature)) {
            reportTemplateStat(context, new TemplateStat(templateName, "", 3, assetVersion,
                    localVersion, version, "", false, -1, zipUrl));
        } else {
            // The callback captures the versions and paths so it can report the outcome once the
            // download finishes or fails.
            TemplateDownloadCallback callback = new TemplateDownloadCallback(context, templateName, assetVersion, localVersion,
                    version, zipUrl, zipFileName, templateDownDir);
            resumeTemplateDownload(context, info, templateDownDir, zipFileName, callback);
        }
    }

    public static void resumeTemplateDownload(Context context, HybridTemplateLoader.TemplateInfo info,
                                                    String downDir, String zipFileName, DownloadListener callback) {
        // Only one download is tracked: the record saved by saveDownloadInfo. Its state is
        // consulted only when it refers to this same URL.
        if (context == null || info == null || TextUtils.isEmpty(downDir) || TextUtils.isEmpty(zipFileName)) {
            return ;
        }
        String url = info.getContent();
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        String authority = context.getApplicationContext().getPackageName();
        File file = new File(downDir + File.separator + zipFileName);
        DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(context, authority);
        String downloadInfoJson = loadDownloadInfo();
        int status = -1;
        if (!TextUtils.isEmpty(downloadInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(downloadInfoJson);
                String downUrl = jsonObject.optString("zipUrl");
                String downId = jsonObject.optString("downloadUri");
                if (TextUtils.equals(url, downUrl) && !TextUtils.isEmpty(downId)) {
                    Uri downloadId = Uri.parse(downId);
                    DownloadInfo savedInfo = downloadTaskManager.getDownloadInfo(downloadId);
                    DownloadState state = savedInfo != null ? savedInfo.getState() : null;
                    // A paused task for this URL is resumed and the listener is reattached; this
                    // returns early and never starts a second task.
                    if (state == DownloadState.DOWNLOAD_PAUSED) {
                        downloadTaskManager.resumeDownload(downloadId);
                        if (callback != null) {
                            downloadTaskManager.registerListener(context.getApplicationContext(), downloadId, callback);
                        }
                        reportDownloadStat(context, "320", status, zipFileName, 4, url, "");
                        return ;
                    }
                    // A failed or never-started task is cancelled and its partial file deleted,
                    // and status becomes 16 or -1. Control then falls through to start a fresh
                    // download.
                    if (state == DownloadState.DOWNLOAD_FAILED || state == DownloadState.NOT_START) {
                        downloadTaskManager.cancelDownload(downloadId);
                        if (file.exists()) {
                            FileUtils.deleteFile(file);
                        }
                        if (state == DownloadState.DOWNLOAD_FAILED) {
                            status = 16;
                        } else if (state == DownloadState.NOT_START) {
                            status = -1;
                        }
                    } else if (state == DownloadState.DOWNLOADED || state == DownloadState.DOWNLOADING) {
                        if (file.exists()) {
                            // An in-progress download with a file present is left alone, and so is
                            // a finished one whose file still matches the MD5. A finished file
                            // with the wrong MD5 has been deleted by the check, so control falls
                            // through with status 8.
                            if (state == DownloadState.DOWNLOADING || !isFileMd5Mismatch(file, info.getMd5())) {
                                return;
                            }
                        } else {
                            // The task says it is downloading or done but the file is gone, so the
                            // task is cancelled before restarting; status becomes 8 or 2.
                            downloadTaskManager.cancelDownload(downloadId);
                        }
                        if (state == DownloadState.DOWNLOADED) {
                            status = 8;
                        } else if (state == DownloadState.DOWNLOADING) {
                            status = 2;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached with no record, with a record for another URL, with invalid JSON, or after a
        // fall-through above. A zip already on disk with the matching MD5 means nothing is
        // started.
        if (isFileMd5Mismatch(file, info.getMd5())) {
            reportDownloadStat(context, "320", -1, zipFileName, status, url, "");
            // The new task's URI overwrites the saved record, so only the latest download can be
            // resumed later.
            Uri id = downloadTaskManager.startDownload(url, downDir, zipFileName);
            if (id != null) {
                saveDownloadInfo(url, id.toString());
            }
            if (callback != null) {
                downloadTaskManager.registerListener(context.getApplicationContext(), id, callback);
            }
        }
    }

    /**
     * Save the download uri to preference.
     */
    public static void saveDownloadInfo(String zipUrl, String downloadUri) {
        // Empty values leave the previous record in place rather than clearing it.
        if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(downloadUri)) {
            return ;
        }
        // Both values go into one JSON string under a single pref key, which
        // resumeTemplateDownload, getDownloadState and cancelDownloadTask read back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zipUrl", zipUrl);
            jsonObject.put("downloadUri", downloadUri);
            FeedPrefs.putString("feed_template_download", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load download uri from preference
     */
    public static String loadDownloadInfo() {
        // An empty string means no record; each caller checks for emptiness before parsing.
        return FeedPrefs.getString("feed_template_download", "");
    }

    public static DownloadState getDownloadState(Context context, String downUrl) {
        // Returns null when the inputs are missing or when a stored record has an empty URI. With
        // no record, with invalid JSON or with a record for a different URL it returns NOT_START;
        // only a record for the same URL yields the task's real state.
        if (context == null || TextUtils.isEmpty(downUrl)) {
            return null;
        }
        String authority = context.getApplicationContext().getPackageName();
        try {
            String downloadInfoJson = loadDownloadInfo();
            if (!TextUtils.isEmpty(downloadInfoJson)) {
                JSONObject jsonObject = new JSONObject(downloadInfoJson);
                String zipUrl = jsonObject.optString("zipUrl");
                String uri = jsonObject.optString("downloadUri");
                if (!TextUtils.isEmpty(uri)) {
                    if (TextUtils.equals(downUrl, zipUrl)) {
                        Uri downloadId = Uri.parse(uri);
                        return DownloadTaskManager.getInstance(context, authority).getDownloadInfo(downloadId).getState();
                    }
                    return DownloadState.NOT_START;
                }
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DownloadState.NOT_START;
    }

    static int getDownloadStatus(Context context, Uri downloadId) {
        // Returns the download task's raw status code, or -1 when the manager has no info for that
        // URI. Callers send this value as the request status or error code in reports.
        DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(context, context.getApplicationContext().getPackageName());
        DownloadInfo downloadInfo = downloadTaskManager.getDownloadInfo(downloadId);
        return downloadInfo != null ? downloadInfo.getStatus() : -1;
    }

    public static boolean cancelDownloadTask(Context context, String downUrl) {
        // Cancels only when the remembered record is for downUrl and has a URI. The pref record
        // itself is kept, and true only means a cancel was issued.
        boolean canceled = false;
        if (context == null || TextUtils.isEmpty(downUrl)) {
            return canceled;
        }
        String downloadInfoJson = loadDownloadInfo();
        if (!TextUtils.isEmpty(downloadInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(downloadInfoJson);
                String downUrlInner = jsonObject.optString("zipUrl");
                String uri = jsonObject.optString("downloadUri");
                if (TextUtils.equals(downUrlInner, downUrl) && !TextUtils.isEmpty(uri)) {
                    Uri downloadId = Uri.parse(uri);
                    DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance(context, context.getApplicationContext().getPackageName());
                    if (downloadId != null && downloadTaskManager != null) {
                        downloadTaskManager.cancelDownload(downloadId);
                        canceled = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return canceled;
    }

    /**
     * Returns false only when the file exists and its MD5 matches; a mismatching file is deleted.
     */
    private static boolean isFileMd5Mismatch(File zipFile, String zipMd5) {
        // A null or missing file counts as a mismatch, so callers treat it as needing a download.
        // The hex comparison ignores case.
        if (zipFile != null && zipFile.exists()) {
            String md5 = Md5Utils.toMd5(zipFile, false);
            if (md5.equalsIgnoreCase(zipMd5)) {
                return false;
            }
            FileUtils.deleteFile(zipFile);
        }
        return true;
    }

    public static void reportTemplateStat(Context context, TemplateStat stat) {
        // Sends the TemplateStat JSON under UBC event "88".
        String statJson = buildTemplateStatJson(context, stat);
        UbcStatistics.onEvent("88", statJson);
    }

    public static void reportLandingError(Context context, TemplateStat stat) {
        // The stat must be non-null, since its status is read directly.
        ErrorInfo landingError = new ErrorInfo();
        landingError.type = stat.mStatus;
        landingError.description = FeedTemplateUtil.buildTemplateStatJson(context, stat);
        // Statuses 103 and 104 submit with code "334" and end the chain. Any other status except
        // 101 submits with "333" without ending it. Status 101 only produces the UBC event below.
        if (stat.mStatus == 103 || stat.mStatus == 104) {
            ReliabilityStats.getChain("landing_error")
                    .addException(landingError)
                    .setFrom("landing")
                    .submitLastException("334")
                    .end();
        } else if (stat.mStatus != 101) {
            ReliabilityStats.getChain("landing_error")
                    .addException(landingError)
                    .setFrom("landing")
                    .submitLastException("333");
        }
        // Sent for every status, including 101.
        UbcStatistics.onEvent("262", landingError.description);
    }

    public static void reportDownloadStat(Context context, String eventId, int errorCode, String page,
                                          int downloadState, String from, String header) {
        // The type is fixed to "download"; errorCode is written as "value" and the download state
        // as "downloadState".
        FeedTemplateUtil.sendUbcEvent(context, eventId, "download", errorCode, page, downloadState, from, header);
    }

    public static void sendUbcEvent(Context context, String eventId, String type, int value,
                                    String page, int downloadState, String from, String header) {
        // An empty event id sends nothing; context must be non-null because its package name is
        // read.
        if (TextUtils.isEmpty(eventId)) {
            return ;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("value", value);
            jsonObject.put("page", page);
            jsonObject.put("from", from);
            jsonObject.put("downloadState", downloadState);
            jsonObject.put("header", header);
            jsonObject.put("netWork", NetworkUtils.getNetworkType());
            PackageInfo pkgInfo = Utility.getPacakgeInfo(context, context.getPackageName());
            // appVersion is added only when the package info can be found.
            if (pkgInfo != null) {
                jsonObject.put("appVersion", pkgInfo.versionName);
            }
            JSONObject logJson = jsonObject;
            UbcStatistics.onEvent(eventId, logJson.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private static String buildTemplateStatJson(Context context, FeedTemplateUtil.TemplateStat param) {
        // Returns "" when context or param is null.
        String type = "";
        if (context != null && param != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Key mapping: modeName goes to "type", mStatus to "value", assetVersion to
                // "innerVersion" and updateVersion to "version".
                jsonObject.put("type", param.modeName);
                jsonObject.put("templateId", param.mTemplateId);
                jsonObject.put("value", param.mStatus);
                jsonObject.put("innerVersion", param.assetVersion);
                jsonObject.put("localVersion", param.localVersion);
                jsonObject.put("version", param.updateVersion);
                jsonObject.put("errorVersion", param.mErrorVersion);
                jsonObject.put("downGrade", param.mDownGrade);
                jsonObject.put("netWork", NetworkUtils.getNetworkType());
                PackageInfo pkgInfo = Utility.getPacakgeInfo(context, context.getPackageName());

                if (pkgInfo != null) {
                    jsonObject.put("appVersion", pkgInfo.versionName);
                }
                jsonObject.put("requestStatus", param.requestStatus);
                jsonObject.put("requestUrl", param.requestUrl);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // Runs even after a failed put, so a partly filled object is still serialized.
            type = jsonObject.toString();
        }
        return type;
    }

    public static boolean hasModuleCache(String module) {
        // True whenever the key exists, even with an empty value. resolveTemplateVersion relies on
        // this to tell an empty entry apart from an absent one.
        return FeedPrefs.containsKey(module + "_module");
    }

    public static String getModuleCache(String module) {
        if (TextUtils.isEmpty(module)) {
            // Returns "" for an empty module name and also for an absent key.
            return "";
        }
        return FeedPrefs.getString(module + "_module", "");
    }

    public static void saveModuleCache(String module, String moduleDownloadDir) {
        if (TextUtils.isEmpty(module)) {
            return ;
        }
        // The stored value is later parsed as a version number by resolveTemplateVersion.
        FeedPrefs.putString(module + "_module", moduleDownloadDir);
    }

    /**
     * Moves the template files into a subdirectory named after their local version,
     * or deletes them when the bundled asset version is newer or no local version is found.
     */
    public static void handleModuleTemplate(Context context, String templateName) {
        if (context == null || TextUtils.isEmpty(templateName)) {
            return ;
        }
        String templatePath = context.getFilesDir().getAbsolutePath() + File.separator + "template"
                + File.separator + templateName;
        File currentPackageDataFile = new File(templatePath + File.separator + "package.json");
        // With a cache entry present and no package.json file directly in the template directory,
        // nothing is changed. The flat layout is handled only when there is no cache key or a
        // top-level package.json exists.
        if (hasModuleCache(templateName) && (!currentPackageDataFile.exists() || currentPackageDataFile.isDirectory())) {
            return ;
        }
        File currentTemplateFile = new File(templatePath);
        long localVersion = getLocalTemplateVersion(context, templatePath);
        long assetTemplateVersion = FeedTemplateUtil.getAssetTemplateVersion(context, templateName);
        // Example: asset 5 and local 3 delete the whole directory. Asset 3 and local 5 move the
        // files into template/<name>/5.
        if (assetTemplateVersion > localVersion) {
            FileUtils.deleteFile(currentTemplateFile);
        } else if (localVersion <= 0) {
            FileUtils.deleteFile(currentTemplateFile);
        } else {
            // The move goes through template/temp because the target, <templatePath>/<version>,
            // lies inside the directory being moved.
            File tempDir = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "template" + File.separator + "temp");
            if (tempDir.exists() && tempDir.isDirectory()) {
                FileUtils.deleteFile(tempDir);
            }
            tempDir.mkdirs();
            if (currentTemplateFile.renameTo(tempDir)) {
                // After the first rename templatePath no longer exists, so mkdirs recreates it
                // together with the empty version directory that receives temp.
                File currentModuleDir = new File(templatePath + File.separator + localVersion);
                if (!currentModuleDir.exists() || !currentModuleDir.isDirectory()) {
                    currentModuleDir.mkdirs();
                }
                boolean renameToModule = tempDir.renameTo(currentModuleDir);
                if (DEBUG) {
                    Log.e("FeedDetailUtil", "handleModuleTemplate--> renameToModule = " + renameToModule);
                }
                // If the second rename fails, templatePath is deleted, and the cleanup below
                // removes the files left in temp, so the template is lost entirely.
                if (!renameToModule) {
                    FileUtils.deleteFile(currentTemplateFile);
                }
            } else {
                FileUtils.deleteFile(currentTemplateFile);
            }
            // Temp is cleared at the end on every path through this branch.
            if (tempDir.exists() && tempDir.isDirectory()) {
                FileUtils.deleteFile(tempDir);
            }
        }
    }

    public static String buildInjectScript(Context context, String assets) {
        InputStream open;
        String injectScriptPart = "";
        // Returns "" when context is null, the asset name is empty or reading fails.
        if (context != null && !TextUtils.isEmpty(assets)) {
            try {
                open = context.getAssets().open(assets);
                // The buffer is sized from available() and filled by a single read.
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                open.close();
                // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks and fits inside
                // the single-quoted JavaScript string below.
                String encodedContent = Base64.encodeToString(buffer, 2);
                injectScriptPart =
                        "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // The browser BASE64-decodes the string into the script
                        "script.innerHTML = window.atob('" + encodedContent + "');" +
                        "parent.appendChild(script)" +
                        "})()";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return injectScriptPart;
    }

    /**
     * Holds one template report; buildTemplateStatJson maps its public mutable fields onto JSON
     * keys.
     */
    public static final class TemplateStat {
        public String modeName;
        public String mTemplateId;
        public int mStatus;
        public String assetVersion;
        public String localVersion;
        public String updateVersion;
        public String mErrorVersion;
        public boolean mDownGrade;
        public int requestStatus;
        public String requestUrl;

        public TemplateStat(String modeName, String templateId, int status, String asset, String local,
                            String update, String errorVersion, boolean downgrade, int requestStatus, String requestUrl) {
            this.modeName = modeName;
            this.mTemplateId = templateId;
            this.mStatus = status;
            this.assetVersion = asset;
            this.localVersion = local;
            this.updateVersion = update;
            this.mErrorVersion = errorVersion;
            this.mDownGrade = downgrade;
            this.requestStatus = requestStatus;
            this.requestUrl = requestUrl;
        }

        @Override
        public String toString() {
            return "mModeName : " + modeName + ", mTemplateId : " + mTemplateId
                    + ", mStatus : " + mStatus + ", mAssetVersion : " + assetVersion + ", mLocalVersion : "
                    + localVersion + ", mUpdateVersion : " + updateVersion + ", mErrorVersion : " + mErrorVersion
                    + ", mDownGrade : " + mDownGrade + ", mRequestStatus : " + requestStatus + ", mRequestUrl : "
                    + requestUrl;
        }
    }
}
