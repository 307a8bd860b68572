/*
 * Keeps an append-only error log in the app's private files directory through one shared instance.
 * writeByte appends text messages and asks StatErrorUtils to force an upload once the file grows
 * large. readToBuffer returns the stored lines and remove deletes the file. The instance methods
 * are synchronized, so these file operations run one at a time.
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

public class ErrorLogFile {
    private static final String TAG = "ErrorLogFile";
    /**
     * Once the file exceeds 18,432 bytes, new messages are dropped and an upload is forced
     * instead.
     */
    private static final long MAX_FILE_LENGTH = 18 * 1024;
    /**
     * An append that takes the file past 15,360 bytes forces an upload right away.
     */
    private static final long UPLOAD_FILE_LENGTH = 15 * 1024;

    private Context mContext;
    private static ErrorLogFile mInstance = null;

    private static String mFilename = "error.log"; //Exception Log Name

    /**
     * Creates the shared instance on first use and keeps the Context from that first call.
     */
    public static synchronized ErrorLogFile getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ErrorLogFile(context);
        }
        return mInstance;
    }

    public ErrorLogFile(Context context) {
        mContext = context;
    }

    public synchronized ArrayList<String> readToBuffer() {
        BufferedReader buf = null;
        String filename = mContext.getFilesDir().getAbsolutePath() + "/" + mFilename;
        File file = new File(filename);
        // Null means no file, which is different from an existing but empty file that yields an
        // empty list.
        if (file == null || !file.exists()) {
            return null;
        }
        ArrayList<String> errorLogs = new ArrayList<String>();
        // Only IOException is caught here; any lines read before it are returned.
        try {
            buf = new BufferedReader(new FileReader(file));
            String blogline;
            while ((blogline = buf.readLine()) != null) {
                errorLogs.add(blogline);
            }
        } catch (IOException ex) {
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
        return errorLogs;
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

    public synchronized void writeByte(String message) {
        FileWriter writer = null;
        try {
            String filename = mContext.getFilesDir().getAbsolutePath() + "/" + mFilename;
            File file = new File(filename);
            // A missing file has length 0, so the first message creates the file through the
            // append-mode writer.
            if (file.length() > MAX_FILE_LENGTH) {
                StatErrorUtils.forceErrorUpload(mContext, true);
            } else {
                // Empty or null messages are skipped, so no blank lines are written.
                if (!TextUtils.isEmpty(message)) {
                    writer = new FileWriter(file, true);
                    writer.write(message+"\n");
                    writer.flush();
                    // The length is read after flush so the new message counts; e.g. 15,200 bytes
                    // plus a 300-byte message gives 15,500 and forces an upload.
                    if (file.length() > UPLOAD_FILE_LENGTH) {
                        StatErrorUtils.forceErrorUpload(mContext, true);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so error logging cannot throw into its caller.
            LogUtils.e(TAG, "errLogFile write error!!!");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    LogUtils.e(TAG, "errLogFile close error!!!");
                }
            }
        }
    }
}
