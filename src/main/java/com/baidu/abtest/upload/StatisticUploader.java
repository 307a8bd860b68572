/*
 * uploadDirectory runs uploadFiles on a new thread, guarded by the volatile uploading flag.
 * uploadFiles lists the files the filter accepts and reads each one, decoding it from Base64 when
 * StorageHelper has encryption on. It then gzips the text and posts it to ConfigManager's current
 * upload URL. Files go in list order, and the first failed post ends the run. settings may stay
 * null, in which case no upload time is stored.
 */
package com.baidu.abtest.upload;

import android.content.Context;

import com.baidu.abtest.AbTestConfig;
import com.baidu.abtest.statistic.FileNameFilter;
import com.baidu.abtest.storage.AbTestSettings;
import com.baidu.abtest.upload.config.ConfigManager;
import com.baidu.abtest.upload.config.StorageHelper;
import com.baidu.abtest.util.DebugLog;
import com.baidu.abtest.util.FileUtils;
import com.baidu.abtest.util.GzipUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the statistic files of a directory, one gzip POST each, on its own thread. A file is
 * deleted once the server took it (HTTP 200), and the upload time is stored then.
 */
public class StatisticUploader {
    private static final String TAG = "StatisticUploader";

    private final Context mContext;
    private final AbTestConfig config;
    private final FileNameFilter filter;
    private AbTestSettings settings;
    private volatile boolean uploading;

    public StatisticUploader(Context context, AbTestConfig config, FileNameFilter filter) {
        this.mContext = context;
        this.config = config;
        this.filter = filter;
    }

    public void setSettings(AbTestSettings settings) {
        this.settings = settings;
    }

    /** Starts sending the directory's files; a call while a send runs does nothing. */
    public void uploadDirectory(final String dir) {
        if (uploading) {
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadFiles(dir);
                } finally {
                    // Cleared in finally, so an exception thrown inside uploadFiles still lets a
                    // later call start a new run.
                    uploading = false;
                }
            }
        }, "abtest-upload").start();
    }

    void uploadFiles(String dir) {
        List<String> files = FileUtils.listFiles(dir, filter);
        // listFiles returns null only for a null or empty path; a missing directory gives an empty
        // list, and the loop then does nothing.
        if (files == null) {
            return;
        }
        for (String path : files) {
            File file = new File(path);
            String content = FileUtils.readFile(file, StorageHelper.getInstance().isEncryptEnabled());
            // The limit is compared with the number of characters of the decoded text, not with
            // the file's size in bytes.
            if (content == null || content.length() > config.getLogSizeLimit()) {
                // An empty, unreadable or oversized file is never sent.
                FileUtils.deleteFile(path);
                continue;
            }
            // A null result from gzipCompress makes post return false, which also stops the run.
            if (post(GzipUtil.gzipCompress(content.getBytes()))) {
                FileUtils.deleteFile(path);
                if (settings != null) {
                    settings.setLastUploadTime(System.currentTimeMillis());
                }
            } else {
                // The rest waits for the next upload.
                break;
            }
        }
    }

    private boolean post(byte[] body) {
        if (body == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            // The URL is looked up for each post, so a change of environment takes effect from the
            // next file.
            conn = (HttpURLConnection) new URL(ConfigManager.getInstance().getUploadUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Content-Encoding", "gzip");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            // Any status other than 200, including other 2xx codes, counts as failure and keeps
            // the file for a later run.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "upload failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
