package com.baidu.searchbox.aps.center.install.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.file.PluginFileVerifier;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallTask;
import com.baidu.searchbox.aps.center.install.type.DownloadType;
import com.baidu.searchbox.aps.download.DownloadListener;
import com.baidu.searchbox.aps.download.DownloadManager2;
import com.baidu.searchbox.aps.download.DownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Downloads a plugin's APK (or patch) for the install run and keeps a record of it per package:
 * the url, the file and whether the file is complete. The records live in preferences, so that a
 * download goes on after a restart.
 */
public final class PluginInstallRecordManager {
    private static final String TAG = "PInstallRecordM";
    private static final String PREFS_NAME = "aps_plugin_install_record";

    private static PluginInstallRecordManager instance;

    private final Context context;

    /** The download of one package. */
    public static class PluginInstallRecord {
        public String packageName;
        public String downloadUrl;
        public String filePath;
        /** 0 downloading, 1 a complete APK, 2 a complete patch. */
        public int state;
        public long version = -1;
    }

    private PluginInstallRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginInstallRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInstallRecordManager(context);
        }
        return instance;
    }

    /** The host of the url (for a DNS look-up before a retry), or null. */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /** The package's download record, complete or not, or null. */
    public PluginInstallRecord getDownloadInfo(String packageName) {
        return read(packageName);
    }

    /** The package's complete download, ready to install, or null. */
    public PluginInstallRecord getRecord(String packageName) {
        PluginInstallRecord record = read(packageName);
        return record != null && record.state != 0 ? record : null;
    }

    public void saveRecord(PluginInstallRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", record.packageName);
            json.put("download_url", record.downloadUrl);
            json.put("file_path", record.filePath);
            json.put("state", record.state);
            json.put("version", record.version);
        } catch (JSONException e) {
            return;
        }
        getPrefs().edit().putString(record.packageName, json.toString()).apply();
    }

    /** The downloaded file is installed: the record and the file go. */
    public void finishDownloadInfo(PluginInstallRecord record) {
        getPrefs().edit().remove(record.packageName).apply();
        deleteFile(record);
    }

    /** The download is given up: the record, its download and the file go. */
    public void removeDownloadInfo(PluginInstallRecord record) {
        getPrefs().edit().remove(record.packageName).apply();
        if (!TextUtils.isEmpty(record.downloadUrl)) {
            DownloadManager2.getInstance(context).removeTasks(record.downloadUrl, record.filePath);
        }
        deleteFile(record);
    }

    /**
     * Starts or resumes the download that the params ask for (the patch or the full APK of the
     * package's downloaded record). Returns 1 when it runs, 2 when the file is already complete
     * (and, for an APK, matches its MD5), -1 when there is nothing to download, -3 when the file
     * can't be made, -4 without network, -6 when the file is busy with another download.
     */
    public int downloadPlugin(final String packageName, final PluginInstallParams params) {
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (group.downloadPlugin == null) {
            return -1;
        }
        final boolean patch = params != null && params.downloadType == DownloadType.PATCH_DOWNLOAD_PLUGIN
                && !TextUtils.isEmpty(group.downloadPlugin.patchUrl);
        String url = patch ? group.downloadPlugin.patchUrl : group.downloadPlugin.downloadUrl;
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        PluginInstallRecord record = read(packageName);
        if (record != null && record.state != 0 && TextUtils.equals(url, record.downloadUrl)
                && record.filePath != null && new File(record.filePath).isFile()) {
            // A complete APK that fails its check is downloaded again rather than installed again.
            if (patch || TextUtils.isEmpty(group.downloadPlugin.fullApkMd5)
                    || PluginFileVerifier.isMd5Match(new File(record.filePath), group.downloadPlugin.fullApkMd5)) {
                return 2;
            }
            removeDownloadInfo(record);
            record = null;
        }
        if (!CommonUtils.isNetworkConnected(context)) {
            return -4;
        }
        File dir = new File(context.getFilesDir(), "aps_download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -3;
        }
        if (record == null || !TextUtils.equals(url, record.downloadUrl)) {
            if (record != null) {
                removeDownloadInfo(record);
            }
            record = new PluginInstallRecord();
            record.packageName = packageName;
            record.downloadUrl = url;
            record.version = group.downloadPlugin.version;
            record.filePath = new File(dir, packageName + "_" + record.version + (patch ? ".patch" : ".apk"))
                    .getAbsolutePath();
        }
        record.state = 0;
        saveRecord(record);

        final PluginInstallRecord current = record;
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(String u, int currentBytes, int totalBytes, int speed) {
                PluginInstallCache.getInstance(context).notifyProgress(packageName, currentBytes, totalBytes, speed);
            }

            @Override
            public void onSuccess(String u, File file) {
                current.state = patch ? 2 : 1;
                saveRecord(current);
                PluginInstallParams p = PluginInstallCache.getInstance(context).getParams(packageName);
                if (p != null) {
                    p.hasDownload = true;
                    p.newDownload = true;
                }
                sendMessage(packageName, 31);
            }

            @Override
            public void onPause(String u) {
                sendMessage(packageName, 42);
            }

            @Override
            public void onFail(String u, String failMsg) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "download failed: " + packageName + ", " + failMsg);
                }
                PluginInstallCache.getInstance(context).notifyError(packageName, 0, 0, 0);
                sendMessage(packageName, 45);
            }
        };
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        DownloadTask running = manager.getTask(url);
        if (running != null) {
            running.setListener(listener);
            running.resume();
            return 1;
        }
        return manager.startTask(url, record.filePath, new File(record.filePath), listener) != null ? 1 : -6;
    }

    private void sendMessage(String packageName, int what) {
        PluginInstallTask task = PluginInstallCache.getInstance(context).getTask(packageName);
        if (task != null) {
            task.sendMessage(what);
        }
    }

    private PluginInstallRecord read(String packageName) {
        String text = getPrefs().getString(packageName, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PluginInstallRecord record = new PluginInstallRecord();
            record.packageName = json.optString("package_name", packageName);
            record.downloadUrl = json.optString("download_url", null);
            record.filePath = json.optString("file_path", null);
            record.state = json.optInt("state");
            record.version = json.optLong("version", -1);
            return record;
        } catch (JSONException e) {
            return null;
        }
    }

    private static void deleteFile(PluginInstallRecord record) {
        if (!TextUtils.isEmpty(record.filePath)) {
            new File(record.filePath).delete();
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
