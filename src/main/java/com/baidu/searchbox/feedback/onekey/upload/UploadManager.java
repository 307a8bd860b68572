/*
 * Drives the one-key feedback upload. startUpload queues UploadTask for a worker thread and
 * ResultCallbackTask for the UI thread; UploadTask calls generateZipFile, then uploadZip, then
 * cleanUploadDir. generateZipFile packs the base info, logcat and ANR trace files into
 * onekey_upload.zip. uploadZip posts that zip with a signed JSON part and returns the parsed
 * feedback number. cleanUploadDir deletes the files in the directory. The zipFile field is shared
 * by these steps, and ResultCallbackTask reads the callback field.
 */
package com.baidu.searchbox.feedback.onekey.upload;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feedback.onekey.UploadCallback;
import com.baidu.searchbox.feedback.onekey.http.HttpMultipartMode;
import com.baidu.searchbox.feedback.onekey.http.MultipartEntity;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.theme.storage.ZipUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 一键上传模块Manager
 */
public class UploadManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "OnekeyUploadInfoManager";

    private File zipFile = null;
    /**
     * Package-visible so ResultCallbackTask can read it; each startUpload call replaces it.
     */
    UploadCallback callback;

    public UploadManager() {
        initZipFile();
    }

    public void startUpload(UploadCallback callback) {
        this.callback = callback;
        TaskManager postman = new TaskManager("Onekey_Upload");
        // UploadTask is added before ResultCallbackTask, which reads the results array that
        // UploadTask sets.
        postman.addTask(new UploadTask(this, Task.RunningStatus.WORK_THREAD)).addTask(new ResultCallbackTask(this, Task.RunningStatus.UI_THREAD)).execute();
    }

    final String uploadZip() {
        FeedbackResult result = new FeedbackResult();

        // 判断是否有网络
        if (!Utility.isNetworkConnected(SearchBoxApp.getAppContext())) {
            // Without a network, no request is made and the default "" is returned.
            return result.feedbackNo;
        }

        String url = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.getSurveyUploadUrl());

        DelegatingHttpClient client = new DelegatingHttpClient(SearchBoxApp.getAppContext());
        // Connecting and socket reads each time out after 5 seconds, which bounds how long the
        // worker thread waits.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 5000);

        HttpPost post = new HttpPost(url);

        MultipartEntity builder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // 计算参数，构建 http multi part 以及 postbody
        FileInputStream fis = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            // sign is the MD5 of a constant prefix followed by the device uid. md5 is the MD5 of
            // the whole zip, which is read fully into memory first.
            json.put("sign", Utility.toMd5(("SIGN_SALT" + UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getUid()).getBytes(), false));
            fis = new FileInputStream(zipFile);
            json.put("md5", Utility.toMd5(Utility.getByteFromInputStream(fis), false));

            com.baidu.searchbox.feedback.onekey.http.body.StringBody dataStringBody = new com.baidu.searchbox.feedback.onekey.http.body.StringBody(json.toString());
            com.baidu.searchbox.feedback.onekey.http.body.FileBody postZipBody = new com.baidu.searchbox.feedback.onekey.http.body.FileBody(zipFile);

            if (dataStringBody != null) {
                builder.addPart("data", dataStringBody);
            }
            builder.addPart("pack", postZipBody);

            post.setEntity(builder);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        } finally {
            Utility.closeSafely(fis);
        }

        HttpResponse response = null;
        InputStream inputStream = null;
        try {
            response = client.executeSafely(post);
            if (response != null) {
                // Only a 200 reply is parsed; a null response or any other status keeps feedbackNo
                // at "".
                if (response.getStatusLine().getStatusCode() == 200) {
                    inputStream = response.getEntity().getContent();
                    result.feedbackNo = FeedbackNoParser.parseFeedbackNo(inputStream);
                    if (DEBUG) {
                        Log.d(TAG, "feedbackNo = " + result.feedbackNo);
                    }
                }
            }

        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        } finally {
            Utility.closeSafely(inputStream);
        }

        return result.feedbackNo;
    }

    /**
     * The empty-string default makes every early return in uploadZip yield "" rather than null.
     */
    private class FeedbackResult {
        public String feedbackNo = "";
    }

    final boolean generateZipFile() {
        // Success depends only on ZipUtils.zip returning without an IOException, even if none of
        // the three files could be added.
        boolean generateSuccess = false;

        // 每次收集先清空历史版本的
        resetZipFile();

        List<File> needZipFileList = new ArrayList<File>();

        // 基本信息文件
        File baseInfoFile = new BaseInfoWriter().createBaseInfoFile();
        // Each collected file is listed only if it exists, in the order base info, logcat, ANR
        // traces.
        if (baseInfoFile != null && baseInfoFile.exists()) {
            needZipFileList.add(baseInfoFile);
        }

        // 日志信息文件
        LogInfoCollector logCollector = new LogInfoCollector();
        File logFile = logCollector.collectLogcat();
        if (logFile != null && logFile.exists()) {
            needZipFileList.add(logFile);
        }

        // Anr traces信息文件
        File anrFile = logCollector.collectAnrTraces();

        if (DEBUG) {
            Log.d(TAG, "return anrFile " + anrFile);
        }
        if (anrFile != null && anrFile.exists()) {
            needZipFileList.add(anrFile);

            if (DEBUG) {
                Log.d(TAG, "add anrFile");
            }
        }

        try {
            ZipUtils.zip(zipFile, needZipFileList);
            generateSuccess = true;
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return generateSuccess;
    }

    /**
     * Called from the constructor and again by resetZipFile when the field is null; it also
     * creates the shared onekey_upload directory if it is missing.
     */
    private void initZipFile() {
        String zipFileDir = SearchBoxApp.getAppContext().getFilesDir() + "/onekey_upload";
        File dir = new File(zipFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        zipFile = new File(dir, "onekey_upload.zip");
    }

    private void resetZipFile() {
        try {
            if (zipFile == null) {
                initZipFile();
            }
            // Any older zip is deleted and recreated, so content from an earlier run is never
            // reused.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Deletes the zip and the text files lying directly in onekey_upload but keeps the directory
     * itself.
     */
    final void cleanUploadDir() {
        String baseInfoFileDir = SearchBoxApp.getAppContext().getFilesDir() + "/onekey_upload";
        File dir = new File(baseInfoFileDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files)
                    f.delete();
            }
        }
    }
}
