/*
 * Copies diagnostic output into the shared onekey_upload directory for the feedback zip.
 * collectLogcat dumps the current logcat buffer into loginfo.txt, and collectAnrTraces copies one
 * file from /data/anr into anr_traces.txt. Each method recreates its target file first and returns
 * it even when nothing could be copied, so callers then get an existing, empty file. The last File
 * each method produced is kept in its own field.
 */
package com.baidu.searchbox.feedback.onekey.upload;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LogInfoCollector {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "OnekeyUploadLogInfoManager";

    private File logFile = null;
    private File anrFile = null;

    /**
     * 收集手机日志文件
     */
    public File collectLogcat() {
        String logFilePath = SearchBoxApp.getAppContext().getFilesDir() + "/onekey_upload";
        try {
            long startTime = System.currentTimeMillis();
            File dir = new File(logFilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is deleted and recreated so a previous dump never remains in it.
            logFile = new File(logFilePath, "loginfo.txt");
            if (logFile.exists()) {
                logFile.delete();
            }
            logFile.createNewFile();
            // logcat -d -v time, output copied into log.txt below
            String commend = "logcat -d -v time";
            // The -d flag makes logcat dump the buffer and exit instead of following it, so
            // copying reaches end of stream; -v time prefixes each line with a timestamp.
            Process logcat = Runtime.getRuntime().exec(commend);
            InputStream is = null;
            try {
                is = logcat.getInputStream();
                if (is != null) {
                    // Only the process's standard output is copied; the returned byte count is
                    // used only for the debug log.
                    long length = FileUtils.copyStream(is, new FileOutputStream(logFile));
                    if (DEBUG) {
                        Log.d(TAG, "log size = " + length + "B");
                    }
                }
            } finally {
                Utility.closeSafely(is);
            }
            long endTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d(TAG, "generate log info costs time = " + (endTime - startTime) + "ms");
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return logFile;
    }

    public File collectAnrTraces() {
        String logFilePath = SearchBoxApp.getAppContext().getFilesDir() + "/onekey_upload";
        try {
            long startTime = System.currentTimeMillis();

            File dir = new File(logFilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            anrFile = new File(logFilePath, "anr_traces.txt");
            if (anrFile.exists()) {
                anrFile.delete();
            }
            anrFile.createNewFile();

            File anrDir = new File("/data/anr/");
            // Without an ANR directory, the freshly created empty target is returned.
            if (!anrDir.exists()) {
                return anrFile;
            }

            File[] files = anrDir.listFiles();
            if (!(files.length > 0)) {
                return anrFile;
            }

            File traceFile = null;
            // The first entry named exactly traces.txt, or whose name contains the app package
            // name, is taken. listFiles gives no defined order, so with several matches any one of
            // them may be picked.
            for (File f : files) {
                String anrName = f.getName();
                if (anrName.equals("traces.txt") || anrName.contains(SearchBoxApp.getPkgName())) {
                    traceFile = f;
                    break;
                }
            }

            if (traceFile == null) {
                return anrFile;
            }

            FileOutputStream fos = null;
            FileInputStream fis = null;
            try {
                fos = new FileOutputStream(anrFile);
                fis = new FileInputStream(traceFile);
                byte[] bytes = new byte[4096];
                // Copies in 4096-byte chunks until read stops returning a positive count, which
                // ends the loop at end of stream.
                for (int len = fis.read(bytes); len > 0; len = fis.read(bytes)) {
                    fos.write(bytes, 0, len);
                }
                fos.flush();
            } finally {
                Utility.closeSafely(fis);
                Utility.closeSafely(fos);
            }

            long endTime = System.currentTimeMillis();
            if (DEBUG) {
                Log.d(TAG, "get anr traces file costs time = " + (endTime - startTime) + "ms");
            }

        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, e.getMessage());
            }
        }

        return anrFile;
    }
}
