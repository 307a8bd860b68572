/*
 * Keeps an append-only crash log in the app's private files directory through one shared instance.
 * writeByte turns a Throwable into trace text with StatCrashUtils and appends it. When the file
 * gets too large it asks StatCrashUtils to force an upload. readToBuffer returns the stored lines
 * and remove deletes the file. All instance methods are synchronized on the instance, so reads,
 * writes and deletes do not overlap.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class CrashLogFile {
    private static final String TAG = "CrashLogFile";
    /**
     * Above 18,432 bytes (18 * 1024), writeByte stops appending and only forces an upload.
     */
    private static final long MAX_FILE_LENGTH = 18 * 1024;
    /**
     * An upload is forced once an append takes the file past 15,360 bytes, leaving about 3 KB
     * before MAX_FILE_LENGTH blocks writes.
     */
    private static final long UPLOAD_FILE_LENGTH = 15 * 1024;

    private Context mContext;
    private static CrashLogFile mInstance = null;

    private static String mFilename = "crash.log"; //Exception Log Name

    /**
     * Creates the shared instance on first use; the Context from that first call is kept for every
     * later caller.
     */
    public static synchronized CrashLogFile getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CrashLogFile(context);
        }
        return mInstance;
    }

    public CrashLogFile(Context context) {
        mContext = context;
    }

    public synchronized ArrayList<String> readToBuffer() {
        BufferedReader buf = null;
        String filename = mContext.getFilesDir().getAbsolutePath() + "/" + mFilename;
        File file = new File(filename);
        // Returns null when no log file exists, so callers can tell a missing file from an empty
        // one.
        if (file == null || !file.exists()) {
            return null;
        }
        ArrayList<String> crashLogs = new ArrayList<String>();
        // If reading fails partway, the lines read so far are still returned.
        try {
            buf = new BufferedReader(new FileReader(file));
            String blogline;
            while ((blogline = buf.readLine()) != null) {
                crashLogs.add(blogline);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return crashLogs;
    }

    public synchronized void remove() {
        try {
            String filename = mContext.getFilesDir().getAbsolutePath() + "/" + mFilename;
            File file = new File(filename);
            if (file != null && file.exists())
                file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void writeByte(Throwable throwble) {
        FileWriter writer = null;
        try {
            String filename = mContext.getFilesDir().getAbsolutePath() + "/" + mFilename;
            File file = new File(filename);
            // File.length() is 0 for a missing file, so the first write goes to the else branch
            // and the append-mode FileWriter creates the file.
            if (file.length() > MAX_FILE_LENGTH) {
                StatCrashUtils.forceCrashUpload(mContext, true);
            } else {
                String crashTraceBack = StatCrashUtils.getCrashTraceBack(mContext, throwble);
                if (!TextUtils.isEmpty(crashTraceBack)) {
                    writer = new FileWriter(file, true);
                    writer.write(crashTraceBack+"\n");
                    writer.flush();
                    // Checked after flush so the length includes the entry just written; e.g. a
                    // 15,000-byte file plus a 500-byte trace reaches 15,500 and forces an upload.
                    if (file.length() > UPLOAD_FILE_LENGTH) {
                        StatCrashUtils.forceCrashUpload(mContext, true);
                    }
                }
            }
        } catch (Exception ex) {
            // Write errors are only logged, so a failure while recording a crash never reaches the
            // caller.
            LogUtils.e(TAG, "crashLogFile write error!!!");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    LogUtils.e(TAG, "crashLogFile close error!!!");
                }
            }
        }
    }
}
