/*
 * Keeps a bounded, in-memory log of timestamped entries in a singleton and writes it to
 * "rn_crash.log" in the app files directory on demand. Each entry is stored as line separator,
 * timestamp, a space and the text, and the oldest entries are trimmed before an append would pass
 * the buffer capacity. convertCacheAndUploadLogFile writes the buffer out, then clears it.
 */
package com.baidu.searchbox.reactnative.modules.util;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RNLogHelper {
    private static final String TAG = "RNLogHelper";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    public static final String LOG_UPLOAD_FILE_NAME = "rn_crash.log";
    /**
     * The buffer's initial capacity, 10,240 chars; when an append would exceed it, the buffer is
     * cut back to about BUFFER_THRESHOLD_SIZE (8,192).
     */
    private static final int MAX_FILE_SIZE = 10 * 1024; //10KB
    private static final int BUFFER_THRESHOLD_SIZE = 8 * 1024;
    /**
     * Longest accepted single entry in chars; longer entries are dropped whole, not truncated.
     */
    private static final int MAX_LOG_SIZE = 1 * 1024;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private final StringBuffer logCache = new StringBuffer(MAX_FILE_SIZE);

    private static RNLogHelper sInstance = null;

    private RNLogHelper() {
    }

    public static RNLogHelper getInstance() {
        if (sInstance == null) {
            synchronized (RNLogHelper.class) {
                if (sInstance == null) {
                    sInstance = new RNLogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * write the log to buffer cache
     */
    public void writeLogToBuffer(String log) {
        if (log.length() > MAX_LOG_SIZE) {
            if (DEBUG) {
                Log.d(TAG, "log size over than the default max log size");
            }
            return;
        }
        String timeStamp = getLogTime();

        // Projected length after the append; the extra is the 19-char timestamp plus the separator
        // plus one space.
        int curBufferSize = logCache.length() + log.length() + getExtraLength(timeStamp);
        if (curBufferSize > logCache.capacity()) {
            // Example with a "\n" separator: 10,200 chars held plus a 100-char entry gives 10,321,
            // which is over 10,240; 10,321 − 8,192 = 2,129, so deletion runs up to the first
            // separator at or after index 2,128 and about 8,070 chars remain before the append.
            curBufferSize = curBufferSize - BUFFER_THRESHOLD_SIZE;
            int endIndex = getEndIndexToDel(curBufferSize - 1);
            logCache.delete(0, endIndex);
        }

        logCache.append(LINE_SEPARATOR);
        logCache.append(timeStamp).append(" ").append(log);
    }

    private int getExtraLength(String timeStamp) {
        // One is added for the space between timestamp and text.
        return timeStamp.length() + LINE_SEPARATOR.length() + 1;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String getLogTime() {
        String logStampTime = stampToDate(System.currentTimeMillis());
        return logStampTime;
    }

    /**
     * 时间戳转换日期
     */
    private String stampToDate(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * calculate the index of the log should delete
     */
    private int getEndIndexToDel(int curBufferSize) {
        // Cutting at a separator keeps the remaining text starting on an entry boundary; with no
        // separator past the index, the cut falls at the index itself, mid-entry.
        int startIndex = logCache.indexOf(LINE_SEPARATOR, curBufferSize);
        if (startIndex != -1) {
            return startIndex;
        }
        return curBufferSize;
    }

    /**
     * convert the cache buffer to file and return it
     */
    public File convertCacheAndUploadLogFile() {
        if (DEBUG) {
            Log.d(TAG, "convertCacheAndUploadLogFile is called");
        }
        File file = saveBufferToFile();
        // The buffer is cleared even when the write failed or nothing was written.
        logCache.delete(0, logCache.length());
        return file;
    }

    private File saveBufferToFile() {
        File file = new File(SearchBoxApp.getAppContext().getFilesDir(), LOG_UPLOAD_FILE_NAME);
        if (logCache == null || logCache.length() == 0) {
            if (DEBUG) {
                Log.d(TAG, "save buffer to file fail: logCache.length = 0");
            }
            // With an empty buffer nothing is written, so the returned file may not exist or may
            // hold text from an earlier write.
            return file;
        }
        if (file.exists()) {
            // The old file is deleted first so the new contents replace it entirely.
            file.delete();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(logCache.toString());
            bw.flush();

        } catch (Exception e) {
            // Write errors are only logged, and the file is still returned.
            if (DEBUG) {
                Log.d(TAG, "save buffer to file fail: write file occur exception");
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d(TAG, "save buffer to file fail: BufferWriter close failed");
                    }
                }
            }
        }

        return file;
    }
}
